/*
 * Checks the top-level helpers in CoreUtilsKt: hex colour formatting, the success-code range, the
 * radix limit and query parsing. It also checks two shimmer swaps. In one, a view is replaced in
 * its parent slot by a skeleton that takes its id, and is later put back. In the other, a
 * RecyclerView's adapter is exchanged for a skeleton adapter with the requested number of rows,
 * and the original adapter instance is restored later.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allianz.wellness.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ui.shimmer.ShimmerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreUtilsTest {

    @Test
    public void colorsArePaddedToEightHexDigits() {
        // Alpha 00 is still printed: padding to eight digits keeps the leading zeros.
        assertEquals("#00ff0000", CoreUtilsKt.colorToHex(0x00FF0000));
        // 0xFF0B5FA5 is a negative int, yet it prints as unsigned lowercase hex.
        assertEquals("#ff0b5fa5", CoreUtilsKt.colorToHex(0xFF0B5FA5));
    }

    @Test
    public void onlyTwoHundredsCountAsSuccess() {
        // 204 is in the 200s range, while 199 and 300, the neighbours of that range, are not.
        assertTrue(CoreUtilsKt.isSuccessCode(204));
        assertFalse(CoreUtilsKt.isSuccessCode(199));
        assertFalse(CoreUtilsKt.isSuccessCode(300));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRadixOutsideTwoToThirtySixIsRefused() {
        // 37 is one past the allowed maximum of 36.
        CoreUtilsKt.checkRadix(37);
    }

    @Test
    public void queryParametersAreDecodedAfterSplitting() {
        // Repeated "a" keeps both values in order, "b" with no "=" maps to a null value, and "c"
        // is decoded only after splitting, so its escaped "&" and "=" stay inside the value.
        Map<String, List<String>> params = CoreUtilsKt.getQueryParameters(Uri.parse("app://open?a=1&a=2&b&c=x%26y%3Dz"));
        assertEquals(Arrays.asList("1", "2"), params.get("a"));
        assertEquals(Arrays.asList((String) null), params.get("b"));
        assertEquals(Arrays.asList("x&y=z"), params.get("c"));
        // A URI with no query gives an empty map.
        assertTrue(CoreUtilsKt.getQueryParameters(Uri.parse("app://open")).isEmpty());
    }

    @Test
    public void aViewShimmerTakesTheViewsSlotAndGivesItBack() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        // A sibling at index 0 shows that the skeleton lands at index 1, where the content view
        // was.
        parent.addView(new View(context));
        TextView content = new TextView(context);
        content.setId(R.id.title);
        parent.addView(content);

        CoreUtilsKt.showViewShimmer(content, R.layout.layout_default_item_skeleton);
        View skeleton = parent.getChildAt(1);
        assertTrue(skeleton instanceof ShimmerFrameLayout);
        // The skeleton takes over the content's id.
        assertEquals(R.id.title, skeleton.getId());

        CoreUtilsKt.hideViewShimmer(content);
        assertSame(content, parent.getChildAt(1));
        // Still two children after hiding, so the skeleton was removed rather than left beside the
        // content.
        assertEquals(2, parent.getChildCount());
    }

    @Test
    public void aListShimmerShowsTenSkeletonRowsThenTheRealAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // ShimmerAdapter serves here only as the adapter expected to come back unchanged.
        RecyclerView.Adapter<?> real = new ShimmerAdapter();
        list.setAdapter(real);

        CoreUtilsKt.showShimmer(list, R.layout.layout_default_item_skeleton, 10);
        assertNotSame(real, list.getAdapter());
        // The skeleton adapter reports exactly the 10 rows requested.
        assertEquals(10, list.getAdapter().getItemCount());

        CoreUtilsKt.hideShimmer(list);
        // Hiding puts back the same adapter instance, not a copy.
        assertSame(real, list.getAdapter());
    }
}
