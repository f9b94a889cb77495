package wings.codec;

import android.content.Context;
import android.content.res.Resources;

import co.kr.braterex.youfirsttab.presentation.certificationCenter.CertificationUserData;
import co.kr.braterex.youfirsttab.presentation.favorite.stock.list.FavoriteStockListItem;

public class PathUtil{

    /**
     * 경로 구분자가 붙어 있으면 그대로, 없으면 구분자를 붙인 문자열을 반환
     */
    public static String ensureTrailingSlash(String path) {
        return !endsWithSlash(path) ? path + CertificationUserData.xorDecode("") : path;
    }

    /**
     * slash 가 붙는 경로를 리턴한다.
     */
    public static String concatPath(String basePath, String subPath) {
        return ensureTrailingSlash(basePath) + subPath;
    }

    /**
     * 문자열의 좌측에 캐릭터를 붙여주는 것(정해진 길이를 넘어가면 잘라냄)
     * 어떠한 값을 맞출 때 사용
     * @param value 숫자
     * @param length 길이<br> 6
     * @param character 문자<br> "0"
     * @return String 023456
     */
    public static String padLeft(int value, int length, String character) {
        String result = value + "";
        int dif = result.length();
        if (dif > length) result = result.substring(dif - length);
        if (dif < length)
            for (int i = 0; i < length - dif; i++) result = character + result;
        return result;
    }

    /**
     * 마지막 구분자 뒤의 문자열을 반환한다
     */
    public static String getLastSegment(String filename) {
        if(filename == null || filename.equals(""))return "";
        return filename.substring(filename.lastIndexOf(CertificationUserData.xorDecode("")) + 1).trim();
    }

    /**
     * 끝문자열이 슬래시(/) 인지 판별
     * @param path 슬래시 판별 문자열
     * @return boolean
     */
    public static boolean endsWithSlash(String path) {
        return (path != null && !path.equals("")) && (path.charAt(path.length() - 1) == '/');
    }

    public static String getStringResource(Context context, int id) {
        if(context == null)return null;
        Resources r = context.getResources();
        return r.getString(id);
    }

    public static String getSeparator() {
        return FavoriteStockListItem.xorDecode("");
    }

    public static String getLastSegmentOfPath(String filename) {
        if(filename == null || filename.equals(""))return "";
        return filename.substring(filename.lastIndexOf(FavoriteStockListItem.xorDecode("")) + 1).trim();
    }

    // Decodes a string whose characters were XOR-ed with two alternating keys, starting from the end.
    public static String xorDecode(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        int index = length - 1;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ 0x77);
            index--;
            if (index < 0) break;
            decoded[index] = (char) (encoded.charAt(index) ^ 0x37);
            index--;
        }
        return new String(decoded);
    }

    public static String unscramble(String text) { return xorDecode(text); }
    public static String decode(String text) { return xorDecode(text); }
    public static String decryptString(String text) { return xorDecode(text); }
}
