package garnetec.setting;

import android.graphics.Color;

import fcl.garnetec.ChartCommon;
import fcl.garnetec.ChartWord;
import fcl.garnetec.R;

public class ChartTheme {
    //캔들 스틱 기본 상승색상
    public int upColor = ChartCommon.CANDLE_UP_COLOR;
    //캔들 스틱 기본 하락색상
    public int downColor = ChartCommon.CANDLE_DOWN_COLOR;
    //차트 타이틀 글자
    public String title = ChartWord.DEFAULT.get();

    public int crosshairHighColor= Color.rgb(244, 89,  21);
    public int crosshairLowColor = Color.rgb(16, 197, 224);

    public int crosshairUpColor  = Color.rgb(240, 88 ,  88);
    public int crosshairDownColor= Color.rgb(82,  148, 231);

    public int crosshairLineColor = Color.rgb(128, 128, 128);

    //크로스 헤어 값 표시 배경 색
    public int crosshairLabelColor = Color.rgb(66, 159, 111);

    //크로스 헤어 선의 굵기 (dp)
    public float crosshairLineWidthDp = 0.67f;

    public int dateAreaBackgroundColor = Color.rgb(211, 211, 211);
    public int dateAreaHandleImageResId =  R.drawable.btn_horizon;
    public int dateAreaHandleImageMaskingColor = Color.TRANSPARENT;
    public int dateAreaTextColor = Color.rgb(70, 70, 70);
    public int priceAreaTextColor = Color.rgb(70, 70, 70);
    public int subChartLabelTextColor = Color.DKGRAY;

    //차트 내부의 사각형 영역 (차트 내부 보조선으로 그어진 사각형 영역) 외곽선을 표시할건지?
    public boolean drawChartRectOutline = true;
    //그리드 가로선에 가격선 표시 여부
    public boolean drawChartHorizontalPriceLine = true;

    //차트 전체적인 배경 색상
    public int backgroundColor = Color.WHITE;

    // 차크 내부 사각형 영역의 외곽선 색상
    public int chartRectLineColor = Color.rgb(211, 211, 211);
    public int priceAreaDivideLineColor = Color.rgb(211, 211, 211);

    public int draggingBoxLineColor = Color.TRANSPARENT;
    public float draggingBoxLineWidthDp = 0;

    //프로그레스 다이얼로그 백그라운드 색상
    public int progressDialogBackgroundColor = Color.argb(51,  195, 195, 195);
    public int progressDialogTintColor = Color.TRANSPARENT;
    public int progressDialogTextColor = Color.rgb(51, 51, 51);

    //크로스 헤어 텍스트의 사이즈 및 색상
    public float crosshairTextSizeDp = 10f;
    public int crosshairTextColor = Color.WHITE;
    //텍스트 Left,Right Padding은 dp단위
    public float crosshairTextHorizontalPaddingDp = 2f;

    //크로스헤어 텍스트 상,하단 패딩
    public float crosshairTextTopPaddingDp = 1f;
    public float crosshairTextBottomPaddingDp = 1f;

    public boolean crosshairShowColon = true;

    //크로스헤어 정보 사이 구분선
    public float crosshairDividerHeightDp = 1f; //<- 구분선의 굵기(두께)
    public float crosshairDividerHorizontalPaddingDp = 2f; //<- 구분선 좌우 여백
    public float crosshairDividerVerticalPaddingDp = 5f; //<- 구분선 상하 여백
    public int crosshairDividerColor = Color.rgb(153, 153, 153); //구분선 색상

    public boolean crosshairAlignmentOpposite = false;

    public int crosshairIconCollapsedResId = R.drawable.s_plus;
    public int crosshairIconNormalResId = R.drawable.s_minus;
    public float crosshairIconTopPaddingDp = 0;

    public float crosshairTextInnerPaddingDp = 0;
    public float crosshairMainInfoInnerPaddingDp = 0;

    //서브 차트의 크로스헤어 아이콘
    public float crosshairIconSubChartTopPaddingDp = 1f;
    public int crosshairIconSubChartFocusResId = R.drawable.s_eye;
    public int crosshairIconSubChartUnfocusResId = R.drawable.s_eye_close;

    //크로스헤어 박스의 top 마진 추가 설정
    public float crosshairBoxAdditionalTopMarginDp = 0;

    //크로스헤어 박스 수평 추가 마진 설정
    public float crosshairBoxAdditionalHorizontalMarginDp = 0;

    //크로스헤어 박스 수직 추가 패딩 설정
    public float crosshairBoxAdditionalVerticalPaddingDp = 0;

    //크로스헤어 박스 수평 추가 패딩 설정
    public float crosshairBoxAdditionalHorizontalPaddingDp = 0;

    //크로스헤어 박스 최소 넓이 설정
    public float crosshairBoxMinWidthDp = 100f;

    // decodes an obfuscated string constant, alternating two xor values from the end
    public static String decodeString(Object input) {
        String src = (String) input;
        int length = src.length();
        char[] dst = new char[length];
        int i = length - 1;
        while (i >= 0) {
            dst[i] = (char) (src.charAt(i) ^ 0x73);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            dst[next] = (char) (src.charAt(next) ^ 0x1b);
            i = next - 1;
        }
        return new String(dst);
    }

    public static String decodeString(String text) { return text; }
    public static String decode(String text) { return text; }
}
