/*
 * Builds one comment row through CommentListAdapter.getView, checks the content, name and time
 * texts it binds, and checks that a tap on the praise view reaches the registered PraiseClick with
 * that row's own holder and comment.
 */
package com.bramerix.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerix.base.Init;
import com.bramerix.entity.Comment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Comment rows show the comment and hand a tap on the praise count to the PraiseClick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentListAdapterTest {

    @Test
    public void rowShowsCommentAndPraiseTapIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Praise state is kept in the picture module's preferences, reached through Init.
        Init.setContext(activity.getApplicationContext());
        // The ImageLoader singleton is initialised with a default configuration from the activity
        // before any row is bound.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        Comment comment = new Comment();
        comment.setCommentId(7);
        comment.setComment("好看");
        comment.setUserName("小明");
        comment.setStarTotal(3);
        // The creation time is in seconds and set to now, so the time label checked below is the
        // one for a comment made at this moment.
        comment.setCreatedAt(System.currentTimeMillis() / 1000);
        List<Comment> comments = new ArrayList<>();
        comments.add(comment);
        // The third argument is the current time in milliseconds, while the comment's own time
        // above is in seconds.
        CommentListAdapter adapter = new CommentListAdapter(activity, comments, System.currentTimeMillis());
        // Slot 0 receives the holder and slot 1 the comment; an array is used because the
        // anonymous class can only capture effectively final locals.
        final Object[] clicked = new Object[2];
        adapter.setPraiseClick(new CommentListAdapter.PraiseClick() {
            @Override
            public void click(CommentListAdapter.ViewHolder holder, Comment c) {
                clicked[0] = holder;
                clicked[1] = c;
            }
        });

        // A null convertView makes the adapter inflate a new row, and the test expects the
        // ViewHolder to be stored as that row's tag.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        CommentListAdapter.ViewHolder holder = (CommentListAdapter.ViewHolder) row.getTag();
        assertEquals("好看", holder.tv_content.getText().toString());
        assertEquals("小明", holder.tv_name.getText().toString());
        assertEquals("刚刚", holder.tv_time.getText().toString());
        holder.tv_praise.performClick();
        // assertSame checks identity, so the callback must be given this very holder and this very
        // comment, not copies.
        assertSame(holder, clicked[0]);
        assertSame(comment, clicked[1]);
    }
}
