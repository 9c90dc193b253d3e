package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor as a user works it: taps on what the editor shows; and the main looper's waits and
 * the view tree searches the other screen tests share.
 */
public final class Editor {

    private Editor() {
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * idle runs only what is due now. This also moves the looper clock on, for delayed work.
     */
    public static void wait(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the one view with the id that is shown (panels repeat their title bar's ids) */
    @SuppressWarnings("unchecked")
    static <T extends View> T shown(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        // Exactly one visible match is required. Otherwise the message names, for each match, its
        // nearest enclosing class from a widgets package, to tell the panels apart.
        if (found.size() != 1) {
            StringBuilder owners = new StringBuilder();
            for (View view : found) {
                for (View p = view; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                    if (p.getClass().getName().contains("widgets")) {
                        owners.append(p.getClass().getSimpleName()).append(' ');
                        break;
                    }
                }
            }
            throw new AssertionError(found.size() + " shown views with id " + id + " in " + owners);
        }
        return (T) found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        // Hidden views and their subtrees are skipped, so hidden panels that repeat the id do not
        // count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    static void click(Activity activity, int id) {
        shown(activity, id).performClick();
        idle();
    }

    /** a tap on the list's row at the position */
    static void choose(AdapterView<?> list, int position) {
        // getChildAt indexes only the rows on screen, so the position is shifted by the first
        // visible one. A row scrolled away gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    /** the "+" button, then the add menu's row (0 text, 1 symbol, 2 image) */
    static void add(EditActivity editor, int row) {
        click(editor, R.id.button_object_control_add);
        choose(shown(editor, R.id.add_item_list), row);
        // Moves the clock 300 ms, so what the add menu opens is there before the caller looks for
        // its views.
        wait(300);
    }

    /** the grid of the pager's current page (symbol, frame pickers) */
    static AdapterView<?> page(Activity activity, int pagerId, int gridId) throws ReflectiveOperationException {
        ViewPager pager = shown(activity, pagerId);
        // Pager children are not kept in page order. The private position field of each child's
        // LayoutParams tells which page it holds.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (position.getInt(page.getLayoutParams()) == pager.getCurrentItem()) {
                return page.findViewById(gridId);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** a tap on an item of the label settings under the label */
    static void setting(EditActivity editor, LabelSettingItem item) {
        // Rows are matched by their title text across every page of the settings pager, so the
        // caller need not know which page holds the item.
        String title = editor.getString(item.getTitle());
        ViewGroup pager = shown(editor, R.id.setting_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            AdapterView<?> grid = (AdapterView<?>) pager.getChildAt(i);
            for (int j = 0; j < grid.getChildCount(); j++) {
                TextView itemTitle = grid.getChildAt(j).findViewById(R.id.label_setting_item_title);
                if (title.equals(itemTitle.getText().toString())) {
                    choose(grid, j);
                    return;
                }
            }
        }
        throw new AssertionError("no setting " + title);
    }

    static LabelView labelView(EditActivity editor) {
        return (LabelView) ((ViewGroup) editor.findViewById(
                com.obvovan.ptouch.esjlabelview.R.id.edit_main_layout)).getChildAt(0);
    }

    /** a single tap on the object as the label view shows it */
    public static void tap(EditActivity editor, LBXObjectBase object) {
        LabelView view = labelView(editor);
        // getTransform maps the object's label rect into the view's coordinates; the tap goes to
        // its centre.
        RectF rect = view.getTransform(new RectF(object.getRect()));
        touch(view, rect.centerX(), rect.centerY());
    }

    public static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Down and up at the same place and time make one tap. The one event is reused, with its
        // action changed.
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_UP);
        view.dispatchTouchEvent(event);
        // The clock then moves 400 ms, so work the tap schedules runs before the caller checks,
        // and taps made one after another lie apart in time.
        wait(400);
    }

    /** the first-use guidance goes at a touch */
    static void touchGuidance(EditActivity editor) {
        touch(shown(editor, R.id.guidance_view), 10, 10);
    }

    /** the label's objects of the type */
    static List<LBXObjectBase> objects(Object type) {
        List<LBXObjectBase> found = new ArrayList<>();
        for (LBXObjectBase object : EditActivity.getLbx().getObjectList()) {
            if (object.getObjectType() == type) {
                found.add(object);
            }
        }
        return found;
    }

    /** where the object is on the screen */
    static RectF onScreen(EditActivity editor, LBXObjectBase object) {
        int[] at = new int[2];
        labelView(editor).getLocationInWindow(at);
        RectF rect = labelView(editor).getTransform(new RectF(object.getRect()));
        // The label view's place in the window is added, so the rect matches pixels of
        // StartApp.screen, which draws the whole decor view.
        rect.offset(at[0], at[1]);
        return rect;
    }

    /** the first view of the class in the tree, or null */
    public static <T extends View> T find(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        findAll(root, type, found);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** whether a text view in the tree shows the text */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** the view of the class in the activity, shown or hidden */
    static View shownOf(Activity activity, Class<? extends View> type, boolean shown) {
        List<View> found = new ArrayList<>();
        findAll(activity.getWindow().getDecorView(), type, found);
        for (View view : found) {
            // isShown also needs every ancestor visible. The first view whose state matches is
            // returned.
            if (view.isShown() == shown) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void findAll(View view, Class<? extends View> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
