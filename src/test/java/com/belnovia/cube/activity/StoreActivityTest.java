/*
 * Tests the store screen from start to finish. A catalogue of two groups is published to the test
 * server, and the store is opened through the main drawer. The tests then check the rendered list,
 * the buy link, and the picture viewer with its cached bitmap and double-tap zoom. openStore must
 * run first in each test because it fills the picture and store fields that later intents and
 * assertions use.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends WithServer {
    /**
     * URL of the account test picture. The first commodity lists it twice, once with a ?2 query,
     * so the two picture URLs differ.
     */
    private String picture;
    private StoreActivity store;

    /** Publishes a catalogue, opens the store from the drawer and waits for its list. */
    private View openStore() throws IOException {
        picture = AccountTest.picture().toString();
        // The first group has one commodity with two pictures and price 12.5. The second has a
        // commodity with no content and an empty picture list, which covers the empty cases.
        server("admin/store", JSON.parseArray("[{name:'Speed cubes',commodities:[{commodity_id:1,title:'GTS 3x3',content:'magnetic',price:12.5,"
                + "pictures:['" + picture + "','" + picture + "?2'],tao_bao_url:'https://item.taobao.com/item.htm?id=7'}]},"
                + "{name:'Timers',commodities:[{commodity_id:2,title:'Stackmat',price:30,pictures:[],tao_bao_url:'https://item.taobao.com/item.htm?id=8'}]}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = (NavigationView) main.findViewById(R.id.ac_main_nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.ac_main_nav_store));
        Intent intent = shadowOf(main).getNextStartedActivity();
        store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.ac_store_list);
        // Child 0 is the first group's header and child 1 its commodity row, so more than one
        // child means that row is bound.
        assertTrue(idleUntil(() -> list.getChildCount() > 1));
        return list.getChildAt(1);
    }

    @Test
    public void storeShowsGroupsPicturesPriceAndBuyLink() throws IOException {
        View item = openStore();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.ac_store_list);
        // Two group headers plus two commodities give four adapter items.
        assertEquals(4, list.getAdapter().getItemCount());
        List<String> texts = texts(list);
        // The price 12.5 must appear as ¥12.50, that is, with two decimals.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Speed cubes", "GTS 3x3", "¥12.50", "magnetic")));
        // Both picture URLs of the first commodity become pages of the row's pager.
        assertEquals(2, ((ViewPager) item.findViewById(R.id.item_store_pager)).getAdapter().getCount());
        // Buy starts an ACTION_VIEW intent whose data is the commodity's tao_bao_url.
        item.findViewById(R.id.item_store_buy).performClick();
        Intent buy = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=7", buy.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOpensInTheViewerAndZoomsByDoubleTap() throws IOException {
        ViewPager pager = (ViewPager) openStore().findViewById(R.id.item_store_pager);
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        // Clicking the first page passes only that page's picture in the images extra, which is
        // why the viewer titles itself 1 / 1.
        assertEquals(Arrays.asList(picture), intent.getStringArrayListExtra("images"));
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals("1 / 1", String.valueOf(viewer.getSupportActionBar().getTitle()));
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.ac_image_view_pager)).getAdapter().getCount());
        ImageView photo = (ImageView) viewer.findViewById(R.id.item_image_view_new_view);
        assertTrue(idleUntil(() -> photo.getDrawable() != null));
        // the picture outlives its cache entry
        Fresco.getImagePipeline().clearMemoryCaches();
        assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
        // double taps zoom to the middle scale, to the largest, then back to fitted
        float[] fitted = new float[9], zoomed = new float[9];
        photo.getImageMatrix().getValues(fitted);
        doubleTap(photo, 0);
        doubleTap(photo, 1000);
        photo.getImageMatrix().getValues(zoomed);
        // Two double taps reach the largest scale, three times the fitted MSCALE_X, compared
        // within 0.001.
        assertEquals(3 * fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);
        doubleTap(photo, 2000);
        photo.getImageMatrix().getValues(zoomed);
        assertEquals(fitted[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);
    }

    /**
     * Sends two taps at (50, 50), 100 ms apart, each with its up event 10 ms after its down.
     * Callers start each gesture 1000 ms after the previous one, so consecutive double taps stay
     * separate gestures.
     */
    private static void doubleTap(View view, long at) {
        for (long t : new long[]{at, at + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        }
    }
}
