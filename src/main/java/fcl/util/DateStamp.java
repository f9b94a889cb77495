package fcl.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateStamp {

    /**
     * 오늘에서 days일 더한 날짜를 pattern 형식으로 반환
     */
    public static String format(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.KOREA).format(calendar.getTime());
    }
}
