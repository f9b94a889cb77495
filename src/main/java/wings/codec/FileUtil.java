package wings.codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtil {
    private static final int BUFFER_SIZE = 8192;

    public static boolean makeDirectories(String filePath) {
        if (filePath == null || "".equals(filePath)) return false;
        return new File(filePath).mkdirs();
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null || "".equals(filePath)) return false;
        return new File(filePath).delete();
    }


    /**
     * 디렉토리 여부를 판단한다.
     *
     * @param filePath path  파일 경로
     * @return boolean (디렉토리면 true, 아니면 false)
     * @category 디렉토리여부판단
     */
    public static boolean isDirectory2(String filePath) {
        if (filePath == null || "".equals(filePath)) return false;
        return new File(filePath).isDirectory();
    }


    public static boolean fileExists(String filePath) {
        if (filePath == null || "".equals(filePath)) return false;

        File file = new File(filePath);

        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * 디렉토리 내의 파일 갯수를 알아내기. 디렉토리가 아니거나 없으면 -1
     * @param pathDir 파일 경로
     */
    public static int countFiles(String pathDir) {
        if (!isDirectory2(pathDir)) return -1;
        File dir = new File(pathDir);
        File[] files = dir.listFiles();
        if(files != null) {
            return files.length;
        }
        return -1;
    }

    /**
     * 디렉토리 내의 파일 이름 리스트 알아내기. 디렉토리가 아니거나 없으면 null
     * @param pathDir 파일 경로
     */
    public static ArrayList<String> listFileNames(String pathDir) {
        if (!isDirectory2(pathDir)) return null;
        File dir = new File(pathDir);
        File[] files = dir.listFiles();
        ArrayList<String> listNames = new ArrayList<String>();

        if(files != null) {
            for (File f: files) {
                listNames.add(f.getName());
            }
            return listNames;
        }

        return listNames;
    }


    /**
     * 디렉토리가 없으면 생성한다.
     * @param filePath 파일 경로
     */
    public static boolean ensureDirectory(String filePath){
        if (isDirectory2(filePath)) return true;
        return makeDirectories(filePath);
    }




    /**
     * 파일 또는 폴더를 삭제합니다.
     */
    public static void deleteIfExists(String filePath){
        File file = new File(filePath);

        if(file.exists()) {
            file.delete();
        }

    }

    /**
     * 입력 스트림 정보를 파일에 저장한다.
     * @param destPath 파일경로
     * @param inStream 입력 스트림
     */
    public static boolean writeStreamToFile(String destPath, InputStream inStream) {
        if (destPath == null || destPath.equals("") || inStream == null) return false;

        try {

            byte[] buf = new byte[BUFFER_SIZE];
            FileOutputStream fos = new FileOutputStream(destPath, false);

            int readLen = 0;

            while ((readLen = inStream.read(buf)) != -1) {
                fos.write(buf, 0, readLen);
            }
            fos.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 텍스트 파일을 읽어서 문자를 반환한다.
     * @param sPath 파일경로
     * @return 문자열
     */
    public static String readTextFile(String sPath) {
        if(!fileExists(sPath)) return "";

        BufferedReader br;
        String str;
        String message = "";

        try
        {

            br = new BufferedReader(new FileReader(sPath));

            while ((str = br.readLine()) != null)
            {
                message = message + str + PathUtil.getSeparator();
            }

            br.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return message;
    }

    /**
     * 텍스트를 파일로 Write하기.
     * @param fileName 파일 절대경로
     * @param data 문자열
     * @param append true면 append
     */
    public static boolean writeTextFile(String fileName, String data, boolean append) {
        if (fileName == null || fileName.equals("")) return false;

        FileWriter out;

        try {
            out = new FileWriter(fileName, append);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * 텍스트를 파일로 Write하기.
     * @param fileName 파일 절대경로
     * @param data 문자열
     */
    public static boolean writeText(String fileName, String data) {
        return writeTextFile(fileName, data, false);
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x66);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0x76);
            index--;
        }
        return new String(decoded);
    }

    public static String decode(String text) { return xorDecode(text); }
    public static String unscramble(String text) { return xorDecode(text); }
}
