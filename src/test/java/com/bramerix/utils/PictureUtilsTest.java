/*
 * Checks the helpers that the picture screens use for counts, relative and elapsed times, same-day
 * and video checks, icon lists, and tag equality.
 */
package com.bramerix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramerix.entity.Keywords;
import com.bramerix.entity.PictureResourceInfoBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Counts, times and tags as the picture screens show and compare them. */
public class PictureUtilsTest {

    @Test
    public void countsAbove10000AreShownInWan() {
        // Counts below 10000 are printed as they are. From 10000 up they are shown in units of
        // 10000 with at most one decimal, so 12345 gives 1.2 and 10000 gives 1 with no decimal. A
        // negative count shows 0.
        assertEquals("9999", Utils.countShowRules(9999));
        assertEquals("1万", Utils.countShowRules(10000));
        assertEquals("1.2万", Utils.countShowRules(12345));
        assertEquals("0", Utils.countShowRules(-3));
    }

    @Test
    public void timesAreRelativeToNow() {
        // showTimeRules takes seconds, hence the division of the millisecond clock. formatTime
        // takes milliseconds, so 65000 is 1 min 5 s and 86401000 is one day and one second.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", Utils.showTimeRules(now - 10));
        assertEquals("5分钟前", Utils.showTimeRules(now - 5 * 60));
        assertEquals("3小时前", Utils.showTimeRules(now - 3 * 3600));
        assertEquals("00:01:05", MyDateUtil.formatTime(65000));
        assertEquals("1天00:00:01", MyDateUtil.formatTime(86401000));
    }

    @Test
    public void sameDayAndVideoPaths() {
        long t = 1700000000000L;
        // Both arguments are millisecond timestamps. The test expects one minute apart to fall on
        // the same day and two days apart not to.
        assertTrue(Utils.isTheSameDate(t, t + 60000));
        assertFalse(Utils.isTheSameDate(t, t + 2L * 86400000));
        // The upper-case MP4 extension passes, so the video check ignores case.
        assertTrue(Utils.isVideo("/sd/a.MP4"));
        assertFalse(Utils.isVideo("/sd/a.jpg"));
        // getFirstIcon gives the part before the first comma, and an empty string for null.
        assertEquals("a", Utils.getFirstIcon("a,b"));
        assertEquals("", Utils.getFirstIcon(null));
    }

    @Test
    public void tagsAreEqualByNameSoASelectionCanBeRestored() {
        List<Keywords> shown = new ArrayList<>(Arrays.asList(new Keywords("风景", "", 1, 0, false),
                new Keywords("人物", "", 1, 0, false)));
        // Only the selected flag differs, yet contains and indexOf both find it, so equality goes
        // by name alone. join uses toString, which yields the name.
        Keywords returned = new Keywords("人物", "", 1, 0, true);
        assertTrue(shown.contains(returned));
        assertEquals(1, shown.indexOf(returned));
        assertEquals("风景,人物", android.text.TextUtils.join(",", shown));
    }

    @Test
    public void aPictureWithoutLabelsHasNoTags() {
        // HandleClick sends "" as pic_labels for a picture without keywords.
        PictureResourceInfoBean bean = PictureResourceInfoBean.setData("p", "4", "u", "5", "0", "false", "0", "",
                "me", "801", "false", "", "0", "");
        // The empty label string must give an empty label list, not null.
        assertTrue(bean.getPic_labels().isEmpty());
    }
}
