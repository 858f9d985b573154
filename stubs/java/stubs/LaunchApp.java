// The start command (see README): starts the stand-in server of StubServer with a demo account,
// then the launcher TabbedActivity under Robolectric, and prints what each tab shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welsarix.android.R;
import com.welsarix.android.TabbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(System.getProperty("api.base.url"), "AIIIOQN9107:{");
        server.addAccount("demo@example.com", "1234", "2024", "2023");
        TabbedActivity activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            for (int n = 0; n < 20; n++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            System.out.println("== Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                if (page.getUserVisibleHint()) {
                    print(page.getView(), "  ");
                }
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
