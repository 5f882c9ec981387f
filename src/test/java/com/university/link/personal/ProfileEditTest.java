/*
 * Drives the personal-data screen and the avatar chooser against the test server from
 * PersonalTest, and checks that each edit shows on screen and reaches the server's stored user.
 * The helper wheels collects a dialog's visible NumberPickers in tree order, and pick sets them by
 * position and presses 确定. The nickname and avatar child screens are never run: their results are
 * handed back with receiveResult. g9 first checks the loaded profile, then edits all four fields
 * and saves through the prompt shown on back.
 */
package com.university.link.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.university.link.R;
import com.university.link.app.acty.modify.ModifyNickNameActivity;
import com.university.link.app.acty.personal.ModifyHeaderActivity;
import com.university.link.app.acty.personal.PersonalDataActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.ConfigSPF;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G9, G10: editing my profile (nickname, gender, birthday, avatar) and choosing the avatar. */
public class ProfileEditTest extends PersonalTest {

    /**
     * Searches depth first and adds a picker before looking at its children, so the list follows
     * layout order, e.g. year, month, day for the birthday picker. Pickers that are not shown are
     * skipped, so the indices used by pick count only visible wheels.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker && v.isShown()) {
            into.add((NumberPicker) v);
        }
        // The instanceof check is part of the loop condition, so a plain view gets zero iterations
        // and ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Turns the shown picker's wheels to these values and confirms. */
    private static void pick(int... values) {
        // Reads the most recently shown dialog, so pick must follow right after the click that
        // opens the picker.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> w = wheels(picker, new ArrayList<>());
        // Values go to wheels by position. Fewer values leave the remaining wheels unchanged; more
        // values than wheels throw IndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            w.get(i).setValue(values[i]);
        }
        click(picker, "确定");
    }

    /**
     * Each call creates a new temp file, so every call returns a different path.
     */
    private static File image() throws Exception {
        File f = File.createTempFile("avatar", ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return f;
    }

    @Test
    public void g9_profileEditSavesNicknameGenderBirthdayAndAvatar() throws Exception {
        UserInfo me = loginNewUser("小明");
        PersonalDataActivity a = start(PersonalDataActivity.class);
        View screen = a.getWindow().getDecorView();
        // The profile loads asynchronously, so the nickname is awaited before the other fields are
        // read.
        waitFor(() -> "小明".equals(text(screen, R.id.tv_nickname)));
        assertEquals("男", text(screen, R.id.tv_sex));
        // Login must have stored the user's mobile under USER_NAME in the config preferences.
        assertEquals(me.getMobile(), ConfigSPF.getInstance().getConfigSPF("USER_NAME").getString("USER_NAME", null));
        a.findViewById(R.id.ll_common_back).performClick();
        assertTrue(a.isFinishing());

        synchronized (server) { // holds the server's answers: a sex picked before the profile has come
            a = start(PersonalDataActivity.class);
            a.findViewById(R.id.rl_modify_sex).performClick();
            // The sex picker has a single wheel. Value 1 is shown as 女 and saved as gender "2", as
            // the asserts after the save expect.
            pick(1);
        }
        // A is reassigned above, so this effectively-final copy is what the waitFor lambda can
        // capture.
        PersonalDataActivity edit = a;
        waitFor(() -> "小明".equals(text(edit.getWindow().getDecorView(), R.id.tv_nickname)));
        a.findViewById(R.id.rl_nickname).performClick();
        Intent nick = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyNickNameActivity.class.getName(), nick.getComponent().getClassName());
        // Delivers the nickname screen's answer with 10087 as the result code and the new nickname
        // as an extra.
        shadowOf(a).receiveResult(nick, 10087, new Intent().putExtra("nickname", "大明"));
        assertEquals("大明", text(a.getWindow().getDecorView(), R.id.tv_nickname));
        a.findViewById(R.id.rl_modify_sex).performClick();
        pick(1);
        assertEquals("女", text(a.getWindow().getDecorView(), R.id.tv_sex));
        a.findViewById(R.id.rl_modify_birthday).performClick();
        // Month 5 and day 20 appear zero-padded as 2001-05-20, so the wheels hold calendar values
        // and the month is not zero-based.
        pick(2001, 5, 20);
        assertEquals("2001-05-20", text(a.getWindow().getDecorView(), R.id.tv_birthday));
        a.findViewById(R.id.rl_modify_header).performClick();
        Intent header = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyHeaderActivity.class.getName(), header.getComponent().getClassName());
        // The avatar is a local temp path. The stored avatar_url checked at the end contains
        // /files/, so saving replaces the path with a server file address.
        shadowOf(a).receiveResult(header, 10086, new Intent().putExtra("avatar", image().getPath()));

        // back with changes offers to save and keeps the screen open
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is sent as a full press, down then up, like a real key. The screen must
        // still be open afterwards because there are unsaved changes.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(ask, "是否保存修改的信息？") != null);
        click(ask, "保存");
        waitForToastText("个人资料修改成功");
        assertTrue(a.isFinishing());
        // The server's user map is keyed by user id. These asserts read what the server stored,
        // not what the screen shows.
        JSONObject saved = server.state().users.get(me.getUser_id());
        assertEquals("大明", saved.getString("nickname"));
        assertEquals("2", saved.getString("gender"));
        assertEquals("2001-05-20", saved.getString("birthday"));
        assertTrue(saved.getString("avatar_url").contains("/files/"));
    }

    /**
     * Picks an album image and leaves with back. The chooser must return result code 10086 and the
     * file path under "avatar", the same shape g9 feeds to PersonalDataActivity.
     */
    @Test
    public void g10_chooseANewAvatar() throws Exception {
        loginNewUser("小明");
        ModifyHeaderActivity a = start(ModifyHeaderActivity.class);
        a.findViewById(R.id.btn_select_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        File f = image();
        // The picker answers with a file: Uri. The final assert expects the activity to turn it
        // back into the plain path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        a.findViewById(R.id.ll_common_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(10086, shadowOf(a).getResultCode());
        assertEquals(f.getPath(), shadowOf(a).getResultIntent().getStringExtra("avatar"));
    }
}
