package yio.tro.psina.game.general;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;
import static yio.tro.psina.GameTestHelperCore.*;

public class SkirmishTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void explore() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        frames(game, 30);
        Scenes.setupSkirmish.create();
        frames(game, 30);
        ButtonYio start = null;
        for (InterfaceElement e : game.menuControllerYio.getInterfaceElements()) {
            if (e instanceof ButtonYio && e.isVisible() && e.acceptsKeycode(Input.Keys.ENTER)) start = (ButtonYio) e;
        }
        for (InterfaceElement e : game.menuControllerYio.getInterfaceElements()) {
            if (e instanceof yio.tro.psina.menu.elements.switch_element.SwitchUiElement && e.isVisible()
                    && ((yio.tro.psina.menu.elements.switch_element.SwitchUiElement) e).title.string.equals(yio.tro.psina.menu.LanguagesManager.getInstance().getString("difficulty"))) {
                ((yio.tro.psina.menu.elements.switch_element.SwitchUiElement) e).setValueIndex(2);
                System.out.println("set hard");
            }
        }
        long t = System.currentTimeMillis();
        tap(game, start);
        System.out.println("loading visible " + Scenes.loading.isCurrentlyVisible());
        boolean ok = framesUntil(game, () -> game.gameController.objectsLayer != null && !game.loadingManager.working && !game.gamePaused, 300);
        System.out.println("loaded " + ok + " in " + (System.currentTimeMillis() - t) + " loadingVisible=" + Scenes.loading.isCurrentlyVisible());
        ObjectsLayer ol = game.gameController.objectsLayer;
        System.out.println("units " + ol.unitsManager.units.size() + " buildings " + ol.buildingsManager.buildings.size() + " plans " + ol.constructionPlansManager.plans.size() + " human " + ol.factionsWorker.humanFaction + " ai " + ol.aiManager.aiList.size());
        System.out.println("difficulty " + ol.aiManager.difficulty);
        for (int k = 0; k < 15; k++) {
            frames(game, 30);
            int plans = 0;
            for (yio.tro.psina.game.general.construction.ConstructionPlan p : ol.constructionPlansManager.plans) if (p.faction != ol.factionsWorker.humanFaction) plans++;
            System.out.println((k + 1) * 30 + " aiplans " + plans + " ai units " + ol.factionsWorker.getUnits(ol.aiManager.aiList.get(0).faction).size() + " aib " + ol.factionsWorker.getBuildings(ol.aiManager.aiList.get(0).faction).size());
        }
    }
}
