/*
 * Animates a 3D scene of boxes that drift downward with random sideways jitter, lit partly from a
 * direction set by the mouse. setup fills the box array once, then each draw frame clears the
 * screen, sets the lights, applies the rotation angles summed up by mouseDragged, and moves then
 * renders every box. The rotation fields are shared between mouse handling and drawing. The boxes
 * are built in setup after size(), since each Box reads the sketch's width, height and random.
 */
import processing.core.PApplet;
import processing.core.PImage;

public class FALLING_BOXES extends PApplet {

	Box myBox;

	/** Drehwulst X */
	float rotX;
	/** Drehwulst Y */
	float rotY;
	/** Drehwulst Z */
	float rotZ;

	/** wieviele BOXEN ? */
	int agents = 100;
	/** Hier landen unsere BOXEN */
	Box[] allmyBoxes = new Box[agents];

	/** Setup */
	public void setup() {
		size(1000, 500, P3D);
		for (int x = 0; x < agents; x++) {
			allmyBoxes[x] = new Box();
		}
	}

	public void draw() {
		background(0, 0, 0);

		/*
		 * Licht
		 */
		lights();
		// Maps the mouse position to -1..1 on each axis, e.g. mouseY = height/4 gives -0.5; the
		// values are negated to set the light's direction.
		float dirY = (mouseY / (float) height - 0.5f) * 2;
		float dirX = (mouseX / (float) width - 0.5f) * 2;
		directionalLight(10, 10, 10, -dirX, -dirY, -1);

		/*
		 * + Wulsten
		 */
		rotateX(rotX);
		rotateY(rotY);
		rotateZ(rotZ);

		/*
		 * Render my precious agents
		 */
		for (int x = 0; x < agents; x++) {
			allmyBoxes[x].moveDown();
			allmyBoxes[x].drawBox();
		}
	}

	public void mouseDragged() {
		if (mouseButton == LEFT) {
			// At 0.01 radians per pixel, a 100-pixel drag turns the scene by one radian; draw
			// applies the summed angles each frame.
			rotY += (mouseX - pmouseX) * 0.01f;
			rotX -= (mouseY - pmouseY) * 0.01f;
		} else if (mouseButton == RIGHT) {
			rotZ += (mouseX - pmouseX) * 0.01f;
		}
	}

	/**
	 * <code>BOX</code> definiert einen Quader mit eigenen Methoden
	 * 
	 */

	class Box {
		/** Farbe der BOX */
		int boxColor;
		/** Maße der BOX */
		float boxsizeWidth, boxsizeLength, boxsizeHeight;
		/** Koordinaten */
		int posX, posY, posZ;
		PImage picture;

		/** Positions-Setzer */
		public void setPosition(int x, int y, int z) {
			posX = x;
			posY = y;
			posZ = z;
		}

		/** Positions-Getter x */
		public int getPositionX() {
			return posX;
		}

		/** Positions-Getter y */
		public int getPositionY() {
			return posY;
		}

		/** Positions-Getter z */
		public int getPositionZ() {
			return posZ;
		}

		/** Farb-Setzer */
		public void setColor(int clr) {
			boxColor = clr;
		}

		/** Farb-Getter */
		public int getColor() {
			return boxColor;
		}

		/** Breiten-Setzer */
		public void setWidth(float w) {
			boxsizeWidth = w;
		}

		/** Breiten-Getter */
		public float getWidth() {
			return boxsizeWidth;
		}

		/** Längen-Setzer */
		public void setLength(float l) {
			boxsizeLength = l;
		}

		/** Längen-Getter */
		public float getLength() {
			return boxsizeLength;
		}

		/** Höhen-Setzer */
		public void setHeight(float h) {
			boxsizeHeight = h;
		}

		/** Höhen-Getter */
		public float getHeight() {
			return boxsizeHeight;
		}

		/** Jiggel Jiggel */
		public void move() {
			int iX = (int) random(-2, 2);
			int iY = (int) random(-2, 2);
			int iZ = (int) random(-2, 2);
			setPosition(getPositionX() + iX, getPositionY() + iY,
					getPositionZ() + iZ);
		}

		/** Jiggel Jiggel nach unten */
		public void moveDown() {
			// Boxes stop once y reaches 3000; until then y grows by 2 per frame, while int
			// truncation of random(-3,3) shifts x by -2..2.
			if (getPositionY() < 3000) {
				int iX = (int) random(-3, 3);
				int iY = (int) random(-2, 2);
				int iZ = (int) random(-2, 2);
				setPosition(getPositionX() + iX, getPositionY() + 2,
						getPositionZ() + iZ);
			}
		}

		/** Auf gehts ! */
		public void drawBox() {
			fill(getColor());
			// pushMatrix/popMatrix keep this box's translate from offsetting the boxes drawn after
			// it.
			pushMatrix();
			translate(getPositionX(), getPositionY(), getPositionZ());
			box(getWidth(), getLength(), getHeight());
			popMatrix();
		}

		/** erzeugt eine Box */
		Box() {
			// Starts inside the window in x and y, at depth 0..499; the sizes below are cut to
			// whole numbers 0..99.
			setPosition((int) random(width), (int) random(height),
					(int) random(500));
			setColor(color(3, 202, 255));
			setWidth((int) random(100));
			setLength((int) random(100));
			setHeight((int) random(100));
		}

		/** erzeugt eine Box gefüllt */
		Box(int col, int x, int y, int z, float w, float l, float h) {
			setPosition(x, y, z);
			setColor(col);
			setWidth(w);
			setLength(l);
			setHeight(h);
		}
	}

	public static void main(String[] args) {
		PApplet.main(new String[] { "FALLING_BOXES" });
	}
}
