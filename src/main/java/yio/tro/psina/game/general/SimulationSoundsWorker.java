/*
 * Turns simulation events into sound effects, filtering out events on cells that are not visible
 * in the fog or not inside the camera frame. Two repeat timers, advanced by move, throttle the
 * sounds. One re-enables shot sounds after each shot. The other clears the shotFiredRecently flag.
 * While that flag is set, conversion and spawn sounds are thinned out through skipIndex. A
 * destroyed cyber brain schedules its own sound 100 ms later, and move plays it once that time has
 * passed. Each sound group is an array from which one entry is picked at random.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.RepeatYio;

public class SimulationSoundsWorker {

	ObjectsLayer objectsLayer;
	/**
	 * Its action sets shotAllowed back to true, so at most one shot sound plays per period of this
	 * timer.
	 */
	RepeatYio<SimulationSoundsWorker> repeatAllow;
	boolean shotAllowed;
	private SoundType[] bazooka, cigarette, laser, explosions, spawns, rockets;
	boolean shotFiredRecently;
	/**
	 * Its action clears shotFiredRecently, which ends the thinning of conversion and spawn sounds
	 * after a quiet period.
	 */
	RepeatYio<SimulationSoundsWorker> repeatForget;
	int skipIndex;
    boolean readyToPlayCyberBrainSound;
    long cbsTime;


    public SimulationSoundsWorker(ObjectsLayer objectsLayer) {
		this.objectsLayer = objectsLayer;
		skipIndex = 0;
        readyToPlayCyberBrainSound = false;
		initArrays();
		initRepeats();
    }


	private void initRepeats() {
		repeatAllow = new RepeatYio<SimulationSoundsWorker>(this, 14) {
			@Override
			public void performAction() {
				SimulationSoundsWorker.this.shotAllowed = true;
			}
		};
		repeatForget = new RepeatYio<SimulationSoundsWorker>(this, 120) {
			@Override
			public void performAction() {
				SimulationSoundsWorker.this.shotFiredRecently = false;
			}
		};
	}


	private void initArrays() {
		bazooka = new SoundType[4];
		bazooka[0] = SoundType.shot1;
		bazooka[1] = SoundType.shot2;
		bazooka[2] = SoundType.shot8;
		bazooka[3] = SoundType.shot9;

		cigarette = new SoundType[4];
		cigarette[0] = SoundType.shot5;
		cigarette[1] = SoundType.shot6;
		cigarette[2] = SoundType.shot10;
		cigarette[3] = SoundType.shot11;

		laser = new SoundType[4];
		laser[0] = SoundType.shot3;
		laser[1] = SoundType.shot4;
		laser[2] = SoundType.shot7;
		laser[3] = SoundType.shot12;

		explosions = new SoundType[6];
		explosions[0] = SoundType.explosion1;
		explosions[1] = SoundType.explosion2;
		// explosion2 fills three of the six slots, so it is chosen half the time.
		explosions[2] = SoundType.explosion2;
		explosions[3] = SoundType.explosion2;
		explosions[4] = SoundType.explosion4;
		explosions[5] = SoundType.explosion5;

		spawns = new SoundType[3];
		spawns[0] = SoundType.spawn1;
		spawns[1] = SoundType.spawn2;
		spawns[2] = SoundType.spawn3;

		rockets = new SoundType[3];
		rockets[0] = SoundType.rocket1;
		rockets[1] = SoundType.rocket2;
		rockets[2] = SoundType.rocket3;
	}


	/**
	 * skipIndex cycles 1 through 8 and then 0, and the method returns false only on reaching 0.
	 * Starting from 0, calls one to eight return true and the ninth returns false. Combined with
	 * shotFiredRecently, this lets one in nine such events through.
	 */
	boolean iterateSkipIndex() {
		skipIndex++;
		if (skipIndex > 8) {
			skipIndex = 0;
		}

		return skipIndex != 0;
	}


	public void onDangerDetected() {
		SoundManager.playSound(SoundType.alert4);
	}


	public void onUnitConverted(Cell cell) {
		if (shotFiredRecently && iterateSkipIndex()) return;
		if (!isVisible(cell)) return;
		SoundManager.playSound(SoundType.convert);
	}


	public void onUpgradeFinished(Faction faction) {
		// Upgrade sounds play only for the human player's faction, with no visibility check.
		if (faction != objectsLayer.factionsWorker.humanFaction) return;
		SoundManager.playSound(SoundType.upgrade2);
	}


	public void onConstructionFinished(Cell cell) {
		if (!isVisible(cell)) return;
		SoundManager.playSound(SoundType.transform2);
	}


	public void onExploded(Cell cell) {
		if (!isVisible(cell)) return;
		playSound(explosions);
	}


	public void onBuildingDestroyed(Building building) {
		if (!isVisible(building)) return;
        switch (building.type) {
            case cyber_brain:
                // The cyber brain plays its own sound instead of an explosion, delayed 100 ms and
                // played from move.
                readyToPlayCyberBrainSound = true;
                cbsTime = System.currentTimeMillis() + 100;
                break;
            default:
                playSound(explosions);
                break;
        }
	}


	public void onRocketLaunched(Cell cell) {
		if (!isVisible(cell)) return;
		playSound(rockets);
	}


	public void onUnitSpawned(Cell cell) {
		if (shotFiredRecently && iterateSkipIndex()) return;
		if (!isVisible(cell)) return;
		playSound(spawns);
	}


	public void onShotFired(Cell cell, WeaponType shotType) {
		// shotFiredRecently and the throttle are only updated when a shot sound actually plays, so
		// shots fired off-screen do not thin out other sounds.
		if (!shotAllowed) return;
		if (!isVisible(cell)) return;
		shotAllowed = false;
		shotFiredRecently = true;

		SoundType[] shotArray;
		switch (shotType) {
			// Any weapon type other than laser or cigarette uses the bazooka sounds.
			default:
				shotArray = bazooka;
				break;
			case laser:
				shotArray = laser;
				break;
			case cigarette:
				shotArray = cigarette;
				break;
		}

		playSound(shotArray);
	}


	private void playSound(SoundType[] array) {
		// Picks uniformly at random from the array, so repeated entries raise a sound's chance.
		SoundManager.playSound(array[YioGdxGame.random.nextInt(array.length)]);
	}


	public void move() {
		repeatAllow.move();
		repeatForget.move();
        checkToPlayCyberBrainSound();
	}


    private void checkToPlayCyberBrainSound() {

        if (!readyToPlayCyberBrainSound) return;
        // The sound waits until the stored wall-clock time, so its timing does not depend on how
        // often move is called.
        if (System.currentTimeMillis() < cbsTime) return;
        readyToPlayCyberBrainSound = false;

        SoundManager.playSound(SoundType.cyber_brain);
    }


    /**
     * Lays the shot sounds out in a fixed order, laser then cigarette then bazooka, giving twelve
     * entries with the current arrays.
     */
    public SoundType[] createAllShotTypesArray() {
		SoundType[] result = new SoundType[laser.length + cigarette.length + bazooka.length];

		int index = 0;
		for (SoundType soundType : laser) {
			result[index] = soundType;
			index++;
		}

		for (SoundType soundType : cigarette) {
			result[index] = soundType;
			index++;
		}

		for (SoundType soundType : bazooka) {
			result[index] = soundType;
			index++;
		}

		return result;
	}


	/**
	 * A building counts as visible if at least one of its occupied cells is visible. A building
	 * with no occupied cells is never visible.
	 */
	boolean isVisible(Building building) {
		for (Cell occupiedCell : building.occupiedCells) {
			if (isVisible(occupiedCell)) return true;
		}

		return false;
	}


	/**
	 * A null cell is treated as not visible. Otherwise the cell must be fully visible in the fog
	 * and its position must lie inside the camera frame.
	 */
	boolean isVisible(Cell cell) {
		if (cell == null) return false;
		if (cell.visibility != VisibilityState.visible) return false;
		return objectsLayer.gameController.cameraController.isCircleInViewFrame(cell.position);
	}
}
