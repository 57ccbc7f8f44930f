package com.didi.ladder.multistage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.ladder.multistage.config.LAStageBaseConfig;
import com.didi.ladder.multistage.config.LAStageFollowConfig;
import com.didi.ladder.multistage.config.StageBean;
import com.didi.ladder.multistage.listener.LAStagePanelDataListener;
import com.didi.ladder.multistage.listener.LAStagePanelSlideListener;
import com.didi.ladder.multistage.view.LASuspendViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bottom stage panel: it rests at its owner's stage heights and reports the stage it reaches. */
@RunWith(RobolectricTestRunner.class)
public class LAStagePanelTest {

    @Test
    public void panelMovesBetweenTheOwnersStages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LAStagePanel panel = new LAStagePanel(activity);
        View floating = new View(activity);
        panel.setStagePanelDataListener(new LAStagePanelDataListener() {
            @Override
            public int[] stagePanelHeights() {
                return new int[]{300, 600, 600};
            }

            @Override
            public int customHeightInStagePanel() {
                return 0;
            }

            @Override
            public int adsorbThresholdInStagePanel() {
                return 0;
            }

            @Override
            public LAStageFollowConfig followConfigInStagePanel() {
                return null;
            }

            @Override
            public List<LASuspendViewConfig> leftSuspendViewsInStagePanel() {
                return Collections.singletonList(new LASuspendViewConfig(floating));
            }

            @Override
            public List<LASuspendViewConfig> rightSuspendViewsInStagePanel() {
                return null;
            }
        });
        List<Integer> stages = new ArrayList<>();
        panel.addSlideListener(new LAStagePanelSlideListener() {
            @Override
            public void onStageChanged(StageBean bean) {
                stages.add(bean.getCurrentStage());
            }
        });
        activity.setContentView(panel, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.refreshSuspendViews();

        LAStageBaseConfig config = new LAStageBaseConfig();
        config.getShadowConfig().setEnabled(false);
        panel.setBaseConfig(config);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(300, panel.getCurrentVisibleHeight());
        assertEquals(2, panel.getStageHeights().length);

        panel.moveToIndex(5, false, 200L, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(600, panel.getCurrentVisibleHeight());
        assertEquals(1, panel.getCurrentStageIndex());
        assertEquals(List.of(0, 1), stages);
        assertEquals(floating.getParent().getParent(), panel.getSuspendedContainer());
    }
}
