package com.obvovan.ptouch.designandprint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.ptouch.designandprint.fragments.EditGuidanceFragment;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.esjlabelview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    @Test
    public void newBlankLabelOpensAndShows() {
        Intent intent = EditLabel.createIntentForEditingSimpleLabel(RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(Storage.SIMPLE_LABEL_FILE_PATH).exists());
        assertEquals(0, EditActivity.getLbx().getObjectList().length);
        LabelView labelView = (LabelView) ((ViewGroup) activity.findViewById(R.id.edit_main_layout)).getChildAt(0);
        assertTrue(labelView.isShown() && labelView.getWidth() > 0 && labelView.getHeight() > 0);
        // the first new label brings the first-use guidance over the editor
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
    }
}
