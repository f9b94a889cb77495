package net.melvivio.droidx3;

public class ModuleConstants {

    public static final String DroidXReleaseVersion = "";
    public static final String DroidXBuildVersion = "";
}
