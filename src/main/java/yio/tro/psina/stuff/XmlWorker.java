/*
 * Freezes one visible menu element's factor at its current value for a short time. When
 * XmlDiagnostics flag 6 is on, move waits 30 seconds after construction. It then picks the first
 * visible element whose factor is at least 0.6 but not 1, and rewrites that value on each call for
 * 20 to 69 ms. It then waits another 15 to 29 seconds before picking again.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class XmlWorker {

    boolean active;
    InterfaceElement targetElement;
    long readinessTime;
    float targetValue;
    long releaseTime;
    MenuControllerYio menuControllerYio;


    public XmlWorker(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;

        // The flag is read only once here, so later changes to XmlDiagnostics do not affect this
        // worker.
        active = XmlDiagnostics.getInstance().isActivated(6);
        readinessTime = System.currentTimeMillis() + 30 * 1000;
        targetElement = null;
    }


    public void move() {
        if (!active) return;
        if (System.currentTimeMillis() < readinessTime) return;

        checkToUpdateTargetElement();
        if (targetElement == null) return;
        // keeps the chosen element's factor fixed until release time
        targetElement.getFactor().setValue(targetValue);

        checkToRelease();
    }


    private void checkToRelease() {
        if (System.currentTimeMillis() < releaseTime) return;

        targetElement = null;
        // nextInt(15) gives 0 to 14, so the next pick comes 15 to 29 seconds later.
        readinessTime = System.currentTimeMillis() + (15 + YioGdxGame.random.nextInt(15)) * 1000;
    }


    private void checkToUpdateTargetElement() {
        if (targetElement != null) return;

        for (InterfaceElement interfaceElement : menuControllerYio.getInterfaceElements()) {
            if (!interfaceElement.isVisible()) continue;

            FactorYio factor = interfaceElement.getFactor();
            // Skips elements below 0.6 and those that are fully at 1.
            if (factor.getValue() < 0.6 || factor.getValue() == 1) continue;

            targetElement = interfaceElement;
            targetValue = factor.getValue();
            // The hold lasts 20 plus nextInt(50) milliseconds, that is 20 to 69 ms.
            releaseTime = System.currentTimeMillis() + 20 + YioGdxGame.random.nextInt(50);
            break;
        }
    }
}
