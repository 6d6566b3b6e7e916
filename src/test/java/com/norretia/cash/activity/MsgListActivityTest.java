/*
 * Checks the two message lists reached from the message tab. The notice list, type 0, opens
 * NoticeActivity with the row's title and time and the notice's content, and reading it hides only
 * the notice marker. The announcement list, type 1, shows a card with its title, time and picture
 * that opens WebViewActivity on its article. Data is set up with operator calls before the main
 * screen opens on the message tab, and firstRow waits for the RecyclerView to lay out its first
 * row.
 */
package com.norretia.cash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.norretia.cash.R;
import com.norretia.cash.adapter.AnncAdapter;
import com.norretia.cash.entity.AnncBean;
import com.norretia.cash.ScreenTest;
import com.norretia.cash.fragment.MsgFragment;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;

import javax.imageio.ImageIO;

public class MsgListActivityTest extends ScreenTest {

    private static View firstRow(MsgListActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_msg);
        // Rows come from an asynchronous load, so this waits for at least one laid-out child
        // before returning the top one.
        waitFor(() -> recycler.getChildCount() > 0);
        return recycler.getChildAt(0);
    }

    @Test
    public void noticeOpensWithItsTextAndReadingClearsTheNoticeMarkerOnly() throws Exception {
        operator("notice?title=Rates&content=New%20rates");
        // An announcement is set up too, so the test can show that reading the notices leaves its
        // marker visible.
        operator("annc?title=A0&content=c&articleUrl=http://127.0.0.1/a0&picUrl=");
        MainActivity main = openMain(signUp("13800000201", "abc123"), R.id.frame_msg).get();
        View tab = tab(main, MsgFragment.class);
        waitFor(() -> tab.findViewById(R.id.image_notice).getVisibility() == View.VISIBLE);

        MsgListActivity list = follow(main, tab.findViewById(R.id.linear_notice), MsgListActivity.class);
        // The type extra tells the list which messages to show; the default of -1 would reveal a
        // missing extra.
        assertEquals(0, list.getIntent().getIntExtra("type", -1));
        assertEquals("通知", text(list, R.id.text_title));
        View row = firstRow(list);
        assertEquals("Rates", text(row, R.id.text_notice_item_title));

        NoticeActivity notice = follow(list, row, NoticeActivity.class);
        assertEquals("Rates", text(notice, R.id.text_notice_title));
        // The notice screen repeats the time exactly as the row showed it.
        assertEquals(text(row, R.id.text_notice_item_time), text(notice, R.id.text_notice_time));
        assertEquals("New rates", text(notice, R.id.text_notice_content));

        // back on the tab: the notices are read, the announcement is not
        main.findViewById(R.id.linear_mine).performClick();
        main.findViewById(R.id.frame_msg).performClick();
        waitFor(() -> tab.findViewById(R.id.image_notice).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.image_ann).getVisibility());
    }

    @Test
    public void announcementShowsItsPictureAndOpensItsArticle() throws Exception {
        File pic = File.createTempFile("annc", ".png");
        // A 33 x 15 black PNG in a temp file serves as the picture, loaded through a file URL.
        ImageIO.write(new BufferedImage(33, 15, BufferedImage.TYPE_INT_RGB), "png", pic);
        String picUrl = "file://" + pic.getAbsolutePath();
        // Both URLs are encoded because their ? : / and = characters would otherwise break the
        // operator query.
        operator("annc?title=Holiday&content=c&articleUrl=" + URLEncoder.encode("http://127.0.0.1/a?id=1", "UTF-8")
                + "&picUrl=" + URLEncoder.encode(picUrl, "UTF-8"));
        MainActivity main = openMain(signUp("13800000202", "abc123"), R.id.frame_msg).get();
        View tab = tab(main, MsgFragment.class);

        MsgListActivity list = follow(main, tab.findViewById(R.id.linear_ann), MsgListActivity.class);
        assertEquals(1, list.getIntent().getIntExtra("type", -1));
        assertEquals("公告", text(list, R.id.text_title));
        View card = firstRow(list);
        // the card spans its list, less its margin on each side
        assertEquals(((View) card.getParent()).getWidth(), card.getLeft() + card.getRight());
        assertEquals("Holiday", text(card, R.id.text_annc_title));
        // The time must read as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(card, R.id.text_annc_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ImageView image = card.findViewById(R.id.image_annc);
        // The picture loads asynchronously, so the test waits for the drawable.
        waitFor(() -> image.getDrawable() != null);

        card.performClick();
        Intent web = next(list, WebViewActivity.class);
        assertEquals("公告", web.getStringExtra("title"));
        // The article URL arrives decoded, exactly as it was before encoding.
        assertEquals("http://127.0.0.1/a?id=1", web.getStringExtra("url"));

        // the row, bound again to an announcement without a picture, shows none
        RecyclerView recycler = list.findViewById(R.id.recycler_msg);
        AnncAdapter adapter = (AnncAdapter) recycler.getAdapter();
        // Gson's fromJson reads leniently, so the unquoted key and single quotes parse; the bean
        // has only a title, so it has no picture.
        adapter.setData(Collections.singletonList(new Gson().fromJson("{title:'Plain'}", AnncBean.class)));
        // Binding the existing holder again at position 0 shows that a reused row clears the old
        // image instead of keeping it.
        adapter.onBindViewHolder((AnncAdapter.ViewHolder) recycler.getChildViewHolder(card), 0);
        assertNull(image.getDrawable());
    }
}
