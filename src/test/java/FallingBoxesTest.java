/*
 * JUnit tests that run the FALLING_BOXES sketch on Processing's animation thread with its loop
 * stopped after setup. Each test then steps frames by hand, calling redraw() and waiting for
 * frameCount to reach a target. start() builds a fresh sketch before each test and stop() ends it
 * afterwards. The mouse helpers send synthetic events straight to the sketch's handlers, and the
 * tests check its public state: the box array, the rotation angles and the renderer's light
 * normals.
 */
import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphics3D;
import processing.core.PVector;

/** Runs the sketch on Processing's animation thread (needs a display: xvfb-run). */
public class FallingBoxesTest {

	FALLING_BOXES sketch;

	/** Starts the sketch as main() does, held after setup() so that frames are stepped by hand. */
	@Before
	public void start() throws Exception {
		sketch = new FALLING_BOXES() {
			public void setup() {
				super.setup();
				noLoop();
				redraw = false; // else Processing draws once more after setup()
			}
		};
		sketch.init();
		// Setup counts as frame 1, so the sketch is ready once frameCount reaches 1.
		waitFor(1);
	}

	@After
	public void stop() {
		sketch.stop();
	}

	void waitFor(int frames) throws Exception {
		// Polls every 10 ms for up to 1000 tries, about ten seconds, then asserts the exact count,
		// so an extra frame fails as surely as a missing one.
		for (int i = 0; i < 1000 && sketch.frameCount < frames; i++) {
			Thread.sleep(10);
		}
		assertEquals(frames, sketch.frameCount);
	}

	void move(int x, int y) {
		// Sets the current mouse position with no button or modifiers, giving the drag helper a
		// known starting point.
		sketch.mouseMoved(new MouseEvent(sketch, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
	}

	void drag(int button, int x, int y) {
		// The button mask goes in the modifiers argument, and the sketch's mouseButton is checked
		// against it afterwards.
		sketch.mouseDragged(new MouseEvent(sketch, MouseEvent.MOUSE_DRAGGED, 0, button, x, y, 0, false));
	}

	@Test
	public void setupFillsTheWindowWithBoxes() {
		assertEquals(1000, sketch.width);
		assertEquals(500, sketch.height);
		assertTrue(sketch.g instanceof PGraphics3D);
		// Each of the 100 boxes must lie inside the window's ranges and have whole-number sizes
		// below 100.
		assertEquals(100, sketch.allmyBoxes.length);
		for (FALLING_BOXES.Box box : sketch.allmyBoxes) {
			assertTrue(box.getPositionX() >= 0 && box.getPositionX() < 1000);
			assertTrue(box.getPositionY() >= 0 && box.getPositionY() < 500);
			assertTrue(box.getPositionZ() >= 0 && box.getPositionZ() < 500);
			assertEquals(sketch.color(3, 202, 255), box.getColor());
			for (float size : new float[] { box.getWidth(), box.getLength(), box.getHeight() }) {
				assertTrue(size >= 0 && size < 100 && size == (int) size);
			}
		}
	}

	@Test
	public void eachFrameMovesEveryBoxDownUntil3000() throws Exception {
		// These two boxes sit on either side of the 3000 limit: index 0 must still fall and index
		// 1 must stay put.
		sketch.allmyBoxes[0] = sketch.new Box(0, 500, 2999, 100, 10, 10, 10);
		sketch.allmyBoxes[1] = sketch.new Box(0, 500, 3000, 100, 10, 10, 10);
		int[] x = new int[100], y = new int[100], z = new int[100];
		for (int i = 0; i < 100; i++) {
			FALLING_BOXES.Box box = sketch.allmyBoxes[i];
			x[i] = box.getPositionX(); y[i] = box.getPositionY(); z[i] = box.getPositionZ();
		}
		sketch.redraw();
		waitFor(2);
		for (int i = 0; i < 100; i++) {
			FALLING_BOXES.Box box = sketch.allmyBoxes[i];
			// In one frame, y grows by exactly 2, while x may drift by up to 2 and z by up to 1,
			// and the stopped box must not move at all.
			int moves = i == 1 ? 0 : 1;
			assertEquals(2 * moves, box.getPositionY() - y[i]);
			assertTrue(Math.abs(box.getPositionX() - x[i]) <= 2 * moves);
			assertTrue(Math.abs(box.getPositionZ() - z[i]) <= moves);
		}
	}

	@Test
	public void directionalLightFollowsTheMouse() throws Exception {
		move(750, 125);
		sketch.redraw();
		waitFor(2);
		PVector expected = new PVector(-0.5f, 0.5f, -1);
		expected.normalize();
		// Reads the normal of the light at index 2, compared within 1e-4 after normalizing the
		// expected vector.
		assertEquals(0, expected.dist(((PGraphics3D) sketch.g).lightNormal[2]), 1e-4);
	}

	@Test
	public void leftDragTurnsAboutXAndY() {
		move(100, 100);
		drag(InputEvent.BUTTON1_DOWN_MASK, 150, 80);
		// A left drag of +50, -20 from (100, 100) must give rotY 0.5 and rotX 0.2.
		assertEquals(FALLING_BOXES.LEFT, sketch.mouseButton);
		assertEquals(0.5f, sketch.rotY, 1e-5);
		assertEquals(0.2f, sketch.rotX, 1e-5);
		assertEquals(0, sketch.rotZ, 0);
	}

	@Test
	public void rightDragTurnsAboutZOnly() {
		move(100, 100);
		drag(InputEvent.BUTTON3_DOWN_MASK, 70, 130);
		assertEquals(FALLING_BOXES.RIGHT, sketch.mouseButton);
		assertEquals(-0.3f, sketch.rotZ, 1e-5);
		// A center drag must leave rotZ at -0.3 and the other two angles at zero.
		drag(InputEvent.BUTTON2_DOWN_MASK, 170, 160);
		assertEquals(FALLING_BOXES.CENTER, sketch.mouseButton);
		assertEquals(-0.3f, sketch.rotZ, 1e-5);
		assertEquals(0, sketch.rotX + sketch.rotY, 0);
	}

	@Test
	public void boxJigglesInPlace() {
		FALLING_BOXES.Box box = sketch.new Box(0, 10, 20, 30, 1, 2, 3);
		int moved = 0;
		// Over 200 steps, each coordinate may change by at most 1 per move, and at least one move
		// must change something.
		for (int i = 0; i < 200; i++) {
			int x = box.getPositionX(), y = box.getPositionY(), z = box.getPositionZ();
			box.move();
			for (int d : new int[] { box.getPositionX() - x, box.getPositionY() - y, box.getPositionZ() - z }) {
				assertTrue(Math.abs(d) <= 1);
				moved += Math.abs(d);
			}
		}
		assertTrue(moved > 0);
	}
}
