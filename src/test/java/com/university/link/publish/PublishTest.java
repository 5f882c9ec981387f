/*
 * Covers publishing through PushWithTopicActivity: text, two album images, or one camera video
 * into a topic, each checked against the server's stored post, the served file bytes, and the
 * topic and recommended lists. It also covers the checks that stop a publish, and choosing a topic
 * through ChooseTopicActivity when the screen is opened from the send tab. media writes small real
 * files. pick drives the camera/album sheet and answers the picker. publish fills the form and
 * waits for the screen to close. post, titles and served read results back from the server.
 */
package com.university.link.publish;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.university.link.AppTest;
import com.university.link.R;
import com.university.link.app.acty.main.MainActivity;
import com.university.link.app.acty.pushWithTopic.ChooseTopicActivity;
import com.university.link.app.acty.pushWithTopic.PushWithTopicActivity;
import com.university.link.base.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTest {

    /**
     * Each file holds "bytes of " plus its name, so every file's content differs and can be
     * compared byte for byte with what the server serves. Writing again overwrites a file left by
     * an earlier run.
     */
    private static File media(String name) throws Exception {
        File f = new File("target/publish-media", name).getAbsoluteFile();
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), ("bytes of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Measures and lays out at a fixed 720x1280 so the RecyclerView creates holders.
     * findViewHolderForAdapterPosition gives null for positions that were never laid out.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The publish screen as a topic page opens it, with its topic chosen. */
    private static PushWithTopicActivity openInTopic(String categoryId, String categoryName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushWithTopicActivity.class);
        // Passing category_id and category_name presets the topic, so the topic check passes
        // without ChooseTopicActivity.
        return start(PushWithTopicActivity.class, intent.putExtra("category_id", categoryId).putExtra("category_name", categoryName));
    }

    /** Taps camera or album, then 图片 (0) or 视频 (1) in the sheet; answers the picker's request with data, if any. */
    private static void pick(PushWithTopicActivity push, int source, int kind, Intent data) {
        push.findViewById(source).performClick();
        // The source button opens a sheet dialog, and it is awaited until showing before its list
        // is searched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 0 picks images and 1 picks video. No row view is passed.
        items.performItemClick(null, kind, kind);
        // Runs posted main-thread work so the picker request has been started before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (data != null) {
            // Pops the picker request and answers it with RESULT_OK and the given data. With null
            // data nothing is answered, e.g. when the sheet refuses the choice.
            shadowOf(push).receiveResult(shadowOf(push).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        }
    }

    /**
     * Depth-first search that returns the first view of the type, including the root itself, or
     * null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void publish(PushWithTopicActivity push, String title, String content) {
        ((EditText) push.findViewById(R.id.et_title)).setText(title);
        ((EditText) push.findViewById(R.id.et_desc)).setText(content);
        push.findViewById(R.id.tv_push).performClick();
        // Publishing is asynchronous. The screen finishing is the sign of success, and the toast
        // is checked only after that.
        waitFor(push::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** The post with this title, as the server keeps it. */
    private static JSONObject post(String title) {
        // Titles must be unique among stored posts. findFirst().get() throws
        // NoSuchElementException if no post has the title.
        return server.state().posts.values().stream().filter(p -> title.equals(p.getString("dynamic_title"))).findFirst().get();
    }

    /** The titles a list endpoint answers. */
    private static String titles(String path, Object... fields) throws Exception {
        // Fields are key/value pairs added on top of the common arguments. An odd count throws
        // ArrayIndexOutOfBoundsException.
        Map<String, Object> m = CommonUtils.getCommonarguments();
        for (int i = 0; i < fields.length; i += 2) {
            m.put((String) fields[i], fields[i + 1]);
        }
        StringBuilder b = new StringBuilder();
        // Three posts A, B, C give "A|B|C|". The trailing bar lets startsWith checks match whole
        // titles.
        for (Object o : call(path, m).getJSONObject("data").getJSONArray("list")) {
            b.append(((JSONObject) o).getString("dynamic_title")).append('|');
        }
        return b.toString();
    }

    /**
     * Downloads the URL into one 4096-byte buffer. The loop stops at end of stream or when the
     * buffer is full, so at most 4096 bytes come back; the files media writes are far smaller.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] all = new byte[4096];
            int n = 0;
            for (int r; (r = in.read(all, n, all.length - n)) > 0; ) {
                n += r;
            }
            return Arrays.copyOf(all, n);
        }
    }

    @Test
    public void f1_publishTextImagesAndVideoIntoATopic() throws Exception {
        loginNewUser("发帖人");
        publish(openInTopic("2", "运动"), "周末约球的同学", "周六下午篮球场见");
        // A text-only post is stored with dynamic_type "3". A video post is stored with "2", as
        // checked below.
        assertEquals("3", post("周末约球的同学").getString("dynamic_type"));

        PushWithTopicActivity push = openInTopic("2", "运动");
        File a = media("a.png");
        File b = media("b.png");
        Intent two = new Intent().setData(Uri.fromFile(a));
        // The selection is carried as ClipData, a then b. setData also holds a, and the stored
        // image list must still have exactly two entries.
        two.setClipData(ClipData.newRawUri("", Uri.fromFile(a)));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        pick(push, R.id.tv_photo_book, 0, two);
        RecyclerView pics = push.findViewById(R.id.rv_pics);
        // Three adapter items: the two pictures plus one further item.
        assertEquals(3, pics.getAdapter().getItemCount());
        publish(push, "球场照片两张", "看看今天的球场");
        JSONArray imgs = post("球场照片两张").getJSONArray("dynamic_imgs");
        assertEquals(2, imgs.size());
        // Images are stored in picked order, and each served URL returns exactly the file's bytes.
        assertArrayEquals(Files.readAllBytes(a.toPath()), served(imgs.getString(0)));
        assertArrayEquals(Files.readAllBytes(b.toPath()), served(imgs.getString(1)));

        push = openInTopic("2", "运动");
        File clip = media("clip.mp4");
        // The camera source with kind 1 records a video, answered here with the clip file.
        pick(push, R.id.tv_camera, 1, new Intent().setData(Uri.fromFile(clip)));
        publish(push, "投篮视频一段", "二十秒的投篮");
        JSONObject video = post("投篮视频一段");
        assertEquals("2", video.getString("dynamic_type"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), served(video.getString("dynamic_video")));

        // Type 1 with type_id "2" lists topic 2's latest posts. Newest comes first, so the order
        // is the reverse of publishing.
        String topic = titles("/dynamic/getLastPublish", "type", "1", "type_id", "2", "page", 1, "perpage", 10);
        assertTrue(topic, topic.startsWith("投篮视频一段|球场照片两张|周末约球的同学|"));
        String feed = titles("/home/getRecommList", "page", 1);
        // The recommended feed must begin with the same three posts in the same newest-first
        // order.
        assertTrue(feed, feed.startsWith("投篮视频一段|球场照片两张|周末约球的同学|"));
    }

    @Test
    public void f1_theChecksBeforePublishing() throws Exception {
        loginNewUser("发帖人");
        int before = server.state().posts.size();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_send).performClick();
        // From the send tab no topic is preset, so the first press stops at the 请选择话题 dialog.
        PushWithTopicActivity push = start(PushWithTopicActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) push.findViewById(R.id.et_title)).setText("标题够长");
        ((EditText) push.findViewById(R.id.et_desc)).setText("内容");
        push.findViewById(R.id.tv_push).performClick();
        assertEquals("请选择话题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        push = openInTopic("2", "运动");
        ((EditText) push.findViewById(R.id.et_title)).setText("标题");
        ((EditText) push.findViewById(R.id.et_desc)).setText("内容");
        // "标题" is two characters, below the 4-character minimum. "标题够长" has four and passes on to
        // the empty-content check.
        push.findViewById(R.id.tv_push).performClick();
        assertEquals("帖子标题请不要少于4个字", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ((EditText) push.findViewById(R.id.et_title)).setText("标题够长");
        ((EditText) push.findViewById(R.id.et_desc)).setText("");
        push.findViewById(R.id.tv_push).performClick();
        assertEquals("请输入内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        pick(push, R.id.tv_photo_book, 0, new Intent().setData(Uri.fromFile(media("c.png"))));
        // An image is already chosen, so choosing video only shows a toast and starts no picker,
        // hence null data.
        pick(push, R.id.tv_photo_book, 1, null);
        assertEquals("图片和视频不能同时选择", ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());

        // a video that can no longer be read fails to compress: the wait ends and the user is told
        PushWithTopicActivity video = openInTopic("2", "运动");
        File gone = media("gone.mp4");
        pick(video, R.id.tv_camera, 1, new Intent().setData(Uri.fromFile(gone)));
        // The file is deleted after it is picked but before publishing, so reading it for
        // compression fails.
        gone.delete();
        ((EditText) video.findViewById(R.id.et_title)).setText("消失的视频");
        ((EditText) video.findViewById(R.id.et_desc)).setText("内容");
        video.findViewById(R.id.tv_push).performClick();
        waitForToast("上传失败,请重试");
        // After the failure the progress dialog is closed, the screen stays open, and no post is
        // added.
        assertFalse(video.dialog.isShowing());
        assertFalse(video.isFinishing());
        assertEquals(before, server.state().posts.size());
    }

    @Test
    public void f2_chooseATopicForAPostFromTheSendTab() throws Exception {
        loginNewUser("发帖人");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tab_send).performClick();
        PushWithTopicActivity push = start(PushWithTopicActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("选择话题", ((TextView) push.findViewById(R.id.tv_topic_title)).getText().toString());
        push.findViewById(R.id.view_topic).performClick();
        ChooseTopicActivity choose = start(ChooseTopicActivity.class, shadowOf(push).getNextStartedActivity());
        RecyclerView types = choose.findViewById(R.id.rv_topic_titles);
        // Waits for all three topic types to load before laying out.
        waitFor(() -> types.getAdapter().getItemCount() == 3);
        layout(types);
        TextView study = (TextView) types.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("学习圈", study.getText().toString());
        study.performClick();
        // Lets the work posted by the type click refill the topic list for 学习圈.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView topics = choose.findViewById(R.id.rv_topic_list);
        layout(topics);
        assertEquals(1, topics.getAdapter().getItemCount());
        View exam = topics.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("考研交流", ((TextView) exam.findViewById(R.id.tv_topic_name)).getText().toString());
        // rebinding the types keeps the chosen one highlighted
        types.getAdapter().notifyDataSetChanged();
        layout(types);
        // After a rebind, the chosen type at position 1 keeps the highlight colour and position 0
        // shows the plain one.
        assertEquals(0xFFFF9501, ((TextView) types.findViewHolderForAdapterPosition(1).itemView).getCurrentTextColor());
        assertEquals(0xFFA1A1A1, ((TextView) types.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
        exam.performClick();
        assertTrue(choose.isFinishing());
        assertEquals("考研交流", ((TextView) push.findViewById(R.id.tv_topic_title)).getText().toString());
        // Once a topic is chosen, its name replaces 选择话题 and tv_comment is gone.
        assertEquals(View.GONE, push.findViewById(R.id.tv_comment).getVisibility());
        publish(push, "考研资料求助", "有没有数学一的真题");
        // The server must store the chosen topic as category_id "3".
        assertEquals("3", post("考研资料求助").getString("category_id"));
    }
}
