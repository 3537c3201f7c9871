package com.zalriza.houe.ui.home.search;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalriza.houe.HoueTestCase;
import com.zalriza.houe.R;
import com.zalriza.houe.ui.home.HomeActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Opens the home screen's Community tab as a user would, and reads the rows that lists show. */
abstract class PeopleTestCase extends HoueTestCase {

    HomeActivity home;

    /** Logs in, opens the Community tab and waits for its header and recommended people. */
    View connections(String phone, String password) {
        logIn(phone, password);
        return openTab();
    }

    /** Opens the home screen on its Community tab, as the logged-in user. */
    View openTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.community_tab_layout).performClick();
        waitFor("community tab", () -> tab() != null && tab().getView() != null
                && tab().getView().findViewById(R.id.invitation) != null && list().getAdapter().getItemCount() > 1);
        return tab().getView();
    }

    Fragment tab() {
        return home.getSupportFragmentManager().findFragmentByTag("fragment_three");
    }

    RecyclerView list() {
        return tab().getView().findViewById(R.id.base_list_rv);
    }

    /** A new account (password abc123) made on the server as the register screen makes it, with this member level. */
    static String newUser(String phone, String level) {
        post("HoueLogin/sendSms", "type=2&mobile=" + phone);
        post("HoueLogin/register", "mobile=" + phone + "&password=abc123&repassword=abc123&code="
                + server.Server.lastSmsCode(phone));
        server.Server.account(phone).addProperty("user_level", level);
        return server.Server.account(phone).get("uid").getAsString();
    }

    private static void post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("houe.server") + "/Admin/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(UTF_8));
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a list shows, row by row: a title row as "[title]", else the row's name line. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.friend_name);
            out.add(name == null ? "[" + ((TextView) row.findViewById(R.id.id_tv_title)).getText() + "]"
                    : name.getText().toString());
        }
        return out;
    }

    /** Taps row i of a list. */
    static void tapRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** The rows of a recycler list once scrolled through (laid out tall enough for all), by their name line. */
    static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.friend_name) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.friend_name)).getText().toString();
    }

    /** Lays a window's view out at phone size, so that a list in it makes its rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** The shown text view under root whose text starts with this, or null. */
    static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
