/*
 * Modal editor for barbarian settings. Each time it appears, loadValues copies the manager's
 * behavior, passive army size and faction into the switches and rebuilds the wave list. Closing it
 * writes army size and faction back and makes sure the passive worker has a weapon. The mode
 * switch is written back on every change through updateActiveStates, which also enables only the
 * control that mode uses. The add row opens the add-wave scene, which calls updateList after
 * appending.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.customizable_list.WaveListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneEditBarbarians extends ModalSceneYio {

    private SwitchUiElement switchMode;
    private CustomizableListYio customizableListYio;
    private SwitchUiElement switchArmySize;
    /**
     * Army sizes offered by switchArmySize; switch index i stands for armyValues[i].
     */
    private int[] armyValues;
    private SwitchUiElement switchFaction;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.78);
        defaultPanel
                .setAccentColor(ColorYio.aqua)
                .setTitle("barbarians")
                .setAppearParameters(MovementType.soft_big_rubber_band, 2);

        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    /**
     * Army size and faction are written to the manager only here, when the dialog is destroyed,
     * not while the switches change.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        applyValues();
    }


    private void applyValues() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;
        PassiveBarbariansWorker pbw = barbariansManager.passiveBarbariansWorker;
        pbw.setOverallArmySize(armyValues[switchArmySize.getValueIndex()]);
        // Faction index maps to the Faction ordinal, the same way as the other enum-backed
        // switches.
        barbariansManager.setFaction(Faction.values()[switchFaction.getValueIndex()]);

        // make sure there is weapon type set up
        if (pbw.weaponType == null) {
            pbw.setWeaponType(getRandomWeaponType());
        }
    }


    /**
     * nextInt(3) yields 0, 1 or 2, each picking one of three weapons. The default label shares
     * case 0's branch, so every path returns a value.
     */
    WeaponType getRandomWeaponType() {
        int index = YioGdxGame.random.nextInt(3);
        switch (index) {
            default:
            case 0:
                return WeaponType.laser;
            case 1:
                return WeaponType.bazooka;
            case 2:
                return WeaponType.cigarette;
        }
    }


    @Override
    protected void onEndCreation() {
        super.onEndCreation();
        updateActiveStates();
    }


    /**
     * Both mode-dependent controls are turned off first. Mode 1 then reactivates the wave list and
     * mode 2 the army size switch, while mode 0 leaves both off. The behavior enum is set from the
     * switch index here, so a mode change is saved at once, unlike army size and faction.
     */
    public void updateActiveStates() {
        switchArmySize.deactivate();
        customizableListYio.deactivate();
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;

        barbariansManager.behavior = BarbarianBehavior.values()[switchMode.getValueIndex()];

        // update active state
        switch (switchMode.getValueIndex()) {
            case 0:
                break;
            case 1:
                customizableListYio.activate();
                break;
            case 2:
                switchArmySize.activate();
                break;
        }
    }


    /**
     * Restores the switches from the manager; the faction switch is left unchanged when the
     * manager has no faction. The list is rebuilt from scratch: title, add row, then one row per
     * wave in list order.
     */
    private void loadValues() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;

        switchMode.setValueIndex(barbariansManager.behavior.ordinal());
        switchArmySize.setValueIndex(getCurrentArmySizeIndex());
        if (barbariansManager.faction != null) {
            switchFaction.setValueIndex(barbariansManager.faction.ordinal());
        }

        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();

        // Each wave row also receives the wave before it, null for the first, and so does the
        // single-wave editor it opens.
        BarbarianWaveData lastMbwData = null;
        for (BarbarianWaveData activeWaveData : barbariansManager.activeBarbariansWorker.waves) {
            WaveListItem waveListItem = new WaveListItem(activeWaveData, lastMbwData);
            waveListItem.setHeight(Yio.uiFrame.height * 0.059f);
            waveListItem.setClickReaction(getClickReaction(activeWaveData, lastMbwData));
            customizableListYio.addItem(waveListItem);

            lastMbwData = activeWaveData;
        }
    }


    private SliReaction getClickReaction(final BarbarianWaveData activeWaveData, final BarbarianWaveData lastMbwData) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem scrollListItem) {
                // Opens the single-wave editor, then passes it this wave and its predecessor.
                Scenes.editSingleWave.create();
                Scenes.editSingleWave.setWaveData(activeWaveData, lastMbwData);
            }
        };
    }


    private void addAdditionItem() {
        ScrollListItem scrollListItem = new ScrollListItem();
        scrollListItem.setHeight(Yio.uiFrame.height * 0.065f);
        scrollListItem.setTitle("[ " + languagesManager.getString("add") + " ]");
        scrollListItem.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(scrollListItem);
    }


    private SliReaction getAdditionReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem scrollListItem) {
                Scenes.addWave.create();
            }
        };
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("waves");
        customizableListYio.addItem(titleListItem);
    }


    /**
     * Returns the index of the manager's current army size. If that size is not one of the offered
     * values, it falls back to index 6, which is 1500.
     */
    int getCurrentArmySizeIndex() {
        int current = getObjectsLayer().barbariansManager.passiveBarbariansWorker.overallArmySize;
        for (int i = 0; i < armyValues.length; i++) {
            if (current == armyValues[i]) {
                return i;
            }
        }
        return 6;
    }


    /**
     * Called by the add-wave scene after appending a wave. It reloads the switches and rows, then
     * calls moveElement on the list twice.
     */
    public void updateList() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }


    private void createInternals() {
        switchMode = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("mode")
                .setChangeReaction(getChangeModeReaction())
                .setPossibleValues(BarbarianBehavior.class);
        // Eight values; the fallback index 6 in getCurrentArmySizeIndex depends on this array's
        // length and order.
        armyValues = new int[]{50, 100, 250, 500, 750, 1000, 1500, 2000};
        switchArmySize = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("army_size")
                .setPossibleValues(armyValues);
        switchFaction = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
        customizableListYio = uiFactory.getCustomizableListYio()
                .setParent(defaultPanel)
                .setSize(0.9, 0.45)
                .centerHorizontal()
                .enableEmbeddedMode()
                .alignUnder(previousElement, 0.01);
    }


    private Reaction getChangeModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                updateActiveStates();
            }
        };
    }
}
