/*
 * Pairs two RangeMapItem entries, oneWorld and nonOneWorld, which are set through the two-argument
 * constructor or the setters, or left null by the no-arg constructor. It is Java-serializable, so
 * both items must be serializable too, and RangeMapItem is.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class RangeMap implements Serializable {

	public static final long serialVersionUID = -1075030475910558732L;

	public RangeMapItem oneWorld = null;
	public RangeMapItem nonOneWorld = null;

	public RangeMap() {}

	public RangeMap(RangeMapItem oneWorld, RangeMapItem nonOneWorld) {

		setOneWorld(oneWorld);
		setNonOneWorld(nonOneWorld);
	}

	public RangeMapItem getNonOneWorld() {
		return nonOneWorld;
	}

	public RangeMapItem getOneWorld() {
		return oneWorld;
	}

	public void setNonOneWorld(RangeMapItem nonOneWorld) {
		this.nonOneWorld = nonOneWorld;
	}

	public void setOneWorld(RangeMapItem oneWorld) {
		this.oneWorld = oneWorld;
	}

	@Override
	public String toString() {
		// A null item prints as the text null.
		return new StringBuilder("RangeMap [oneWorld=")
                .append(oneWorld)
                .append(", nonOneWorld=")
                .append(nonOneWorld)
                .append("]")
                .toString();
	}

}
