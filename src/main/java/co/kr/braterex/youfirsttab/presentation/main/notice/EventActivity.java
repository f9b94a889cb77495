/*
 * Shows a popup pager of event banner images with dot paging, a close button, and a checkbox that
 * records the time the user opted out. onCreate wires the pager, the indicator and the checkbox,
 * starts loadImages, and asks NoticeModule to show notices only while LoginManager's noticeChecked
 * flag is still false. loadImages fetches a JSON list over HttpClient and keeps the URLs of
 * entries whose type matches. It downloads and decodes each image, and onFinished moves the
 * decoded bitmaps into the field list the adapter reads before refreshing the pager and the dot
 * count. shouldShowEvent is a separate static check on the stored time, and onDestroy recycles
 * every bitmap.
 */
package co.kr.braterex.youfirsttab.presentation.main.notice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import co.kr.braterex.youfirsttab.R;
import co.kr.braterex.youfirsttab.module.Login.LoginManager;
import co.kr.braterex.youfirsttab.presentation.mainmenu.base.BaseActivity;
import co.kr.braterex.youfirsttab.protocol.home.HomeTheme;

import app.buffer.CommonUtils2;
import app.net.RequestWriter;
import fcl.ui.widget.DotIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wings.codec.StreamUtil;
import wings.codec.FileUtil;
import wings.net.http.StringRequest2;
import wings.net.http.HttpClient;
import wings.ui.text.InquiryTitleResolver;

/*
 * 이벤트 배너 팝업
 */
public class EventActivity extends BaseActivity {

    private ViewPager viewPager;
    private DotIndicator dotIndicator;
    private CheckBox checkBox;

    /**
     * Uses the bitmaps field both for its page count and for its page images.
     */
    private EventPagerAdapter pagerAdapter = new EventPagerAdapter();

    /**
     * URLs are appended by parseBody and are cleared only in onDestroy.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Filled only in onFinished and emptied only in onDestroy, where each bitmap is also recycled.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    // 화면이동시에 닷색변경
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator's highlighted dot in step with the page now shown.
            dotIndicator.setSelectedIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 더이상 보지않기 클릭시에...
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        String EVENT_SHOWING = FileUtil.unscramble("");
        SharedPreferences settings = getSharedPreferences(EVENT_SHOWING, 0);
        SharedPreferences.Editor editor = settings.edit();

        // Checking stores the current time in milliseconds. Unchecking stores 0, which is also the
        // default shouldShowEvent uses when no value is found.
        if (isChecked) {
            // 현재 시간 저장
            editor.putLong(InquiryTitleResolver.resolve(""), System.currentTimeMillis());
            editor.apply();
        }
        else {
            editor.putLong(FileUtil.unscramble(""), 0);
            editor.apply();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.popup_event_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        dotIndicator = findViewById(R.id.popup_event_dot_indicator);
        checkBox = findViewById(R.id.popup_event_checkbox);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);

        loadImages();

        // The flag is set before the notices are shown, so later creations of this activity skip
        // them while the flag stays true.
        if (!LoginManager.getInstance().noticeChecked) {
            LoginManager.getInstance().noticeChecked = true;

            // 공지사항들을 표시하자
            new NoticeModule(this).showNotices();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles every decoded bitmap to release its pixel memory, then empties both lists.
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            bitmap.recycle();
        }
        imageUrls.clear();
        bitmaps.clear();
    }

    private class EventPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a white ScrollView holding one image sized to the pager width, so a
            // tall image scrolls vertically.
            ScrollView scrollView = new ScrollView(EventActivity.this);
            scrollView.setBackgroundColor(Color.WHITE);

            LinearLayout linearLayout = new LinearLayout(EventActivity.this);
            ImageView view = new ImageView(EventActivity.this);
            view.setImageBitmap(bitmaps.get(position));

            int width = viewPager.getWidth();
            // The height keeps the image's aspect ratio at the pager's width, using integer
            // arithmetic. For example, a 1080-pixel pager and a 600x900 bitmap give 1080 * 900 /
            // 600 = 1620.
            int height = viewPager.getWidth() * bitmaps.get(position).getHeight() / bitmaps.get(position).getWidth();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

            linearLayout.addView(view, params);
            scrollView.addView(linearLayout);

            container.addView(scrollView);
            return scrollView;
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ScrollView that instantiateItem added and returned as the page key.
            container.removeView((ScrollView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

    }

    // 이미지 다운로드하기
    private void loadImages() {
        String url = CommonUtils2.xorDecode("");

        // A local list that shadows the field: parseBody fills it, and onFinished copies it into
        // the field the adapter reads.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();

        StringRequest2 request2 = new StringRequest2() {

            @Override
            public boolean acceptResult(Object param) {
                return parseBody((String) param);
            }

            public boolean parseBody(String body) {

                try {
                    JSONObject object = new JSONObject(body);

                    // An array entry counts only if its type string equals the value compared
                    // below, and its URL is then appended to imageUrls.
                    JSONArray array = object.getJSONArray(StreamUtil.unscramble(""));

                    for (int j = 0; j < array.length(); j++) {
                        object = array.getJSONObject(j);

                        String type = object.optString(RequestWriter.xorDecode(""));
                        if (type.equals(StreamUtil.unscramble(""))) {
                            String url = object.optString(RequestWriter.xorDecode(""));
                            imageUrls.add(url);
                        }
                    }
                }
                catch (JSONException e) {
                    // A malformed body stops parsing before any download starts and reports
                    // failure.
                    e.printStackTrace();
                    return false;
                }

                // 인터넷에서 이미지를 다운로드하자
                for (String urlStr : imageUrls) {
                    try {
                        URL url = new URL(urlStr);
                        InputStream inputStream = url.openStream();

                        // 이미지로 변경하기
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream gives null for data it cannot decode, and such images are
                        // dropped, so the page count can be lower than the URL count.
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }

                        inputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                return true;
            }

            @Override
            public void onFinished(boolean success) {
                super.onFinished(success);

                // Copies whatever was decoded regardless of success, so a partial download still
                // shows its images.
                EventActivity.this.bitmaps.addAll(bitmaps);
                pagerAdapter.notifyDataSetChanged();

                // The dot count follows the field list, matching getCount.
                dotIndicator.setDotCount(EventActivity.this.bitmaps.size());
            }

        };

        HttpClient.getRequest(url, request2);
    }

    /**
     * Reads the stored millisecond time from the prefs file and key given by the two decode calls.
     */
    public static boolean shouldShowEvent(Context context) {
        String EVENT_SHOWING = CommonUtils2.xorDecode("");
        String LAST_EVENT_DAY = HomeTheme.decodeString("");
        SharedPreferences prefs = context.getSharedPreferences(EVENT_SHOWING, 0);

        // 현재 일자
        long currentDay = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        // 저장되어 있는 일자가져오기
        long prevEventDay = (prefs.getLong(LAST_EVENT_DAY, 0)) / 1000 / 60 / 60 / 24;
        // Both values are whole days since the epoch in UTC, by integer division. A missing stored
        // time gives day 0, so the interval is large and the check passes.
        long intervalDay = currentDay - prevEventDay;

        // True once the day numbers differ by 7 or more. For example, stored day 19000 and current
        // day 19007 give 7, which passes, while 19006 gives 6, which does not.
        return intervalDay > 6;
    }

    @OnClick(R.id.popup_event_close_button)
    public void onClickClose() {
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_event;
    }

}
