/*
 * Checks the news list and ad detail screens. An ad is added to the backend, fetched with
 * OtherProcess.netAdList and passed to NewsActivity in its extras under BUNDLE_ADS, the same way
 * the mine page hands it over. Tapping the first row must start NewsDetailActivity, whose WebView
 * loads that ad's h5url.
 */
package com.evrovan.maritime.thirdmvp.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.maritime.R;
import com.evrovan.wificallingmidlibrary.StandIns;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    @Test
    public void newsAreListedAndAnAdOpens() throws Exception {
        Application app = StandIns.start();
        StandIns.register(app, "13800138012");
        Backend.addAd("1", "Crew offer", "Half price minutes");
        // The mine page fetches the news and opens the list with them, as here.
        StandIns.Got<AdvertismentRp> news = new StandIns.Got<>();
        // The response arrives through news.observer(), and news.get() waits for it before the
        // list is read.
        new OtherProcess(app).netAdList("1", "0", "0", news.observer());
        Bundle extras = new Bundle();
        // The cast relies on getAd_list returning an ArrayList, since putSerializable needs a
        // Serializable value.
        extras.putSerializable(NewsActivity.BUNDLE_ADS, (ArrayList<AdvertismentDetailRp>) news.get().getAd_list());
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class,
                new Intent(app, NewsActivity.class).putExtras(extras)).setup().get();

        RecyclerView list = screen.findViewById(R.id.news_list);
        // Measuring and laying out the list by hand makes it create its rows, so getChildAt(0)
        // finds the first one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Crew offer", ((TextView) list.getChildAt(0).findViewById(R.id.ad_title_tx)).getText().toString());
        list.getChildAt(0).performClick();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // news.value holds the same response that get returned, so the URL compared is that of the
        // ad shown in row 0.
        assertEquals(news.value.getAd_list().get(0).getH5url(),
                shadowOf((WebView) detail.findViewById(R.id.myWebView)).getLastLoadedUrl());
    }
}
