/*
 * One scripted action sets DebugFlags.ultraSpeed and marks cells (39 to 41, 65 to 67) as scouted.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.VisibilityState;

public class SmContainer41 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                // activate ultra speed debug flag
                DebugFlags.ultraSpeed = true;
                scoutExit();
            }
        });
    }


    private void scoutExit() {
        for (int i = 39; i < 42; i++) {
            for (int j = 65; j < 68; j++) {
                // 3x3 square
                Cell sc = objectsLayer.cellField.getCellSafely(i, j);
                // Cells for which getCellSafely returns null are skipped, so a position outside
                // the field is never written.
                if (sc == null) continue;
                sc.visibility = VisibilityState.scouted;
            }
        }
    }
}
