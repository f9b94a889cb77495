package net.melvivio.droidx3.engine;

import java.io.Serializable;

public class ScanResult implements Serializable {

    private int type;
    private int resultCode;
    private String packageName;
    private String targetPath;
    private String description;
    private String description2;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getTargetPath() { return targetPath; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public void setDescription(String description) { this.description = description; }
    public void setDescription2(String description2) { this.description2 = description2; }

    public static String IIIiiiIIiI(String text) { return text; }
    public static String decode(String text) { return text; }
    public static String decodeString(String text) { return text; }
}
