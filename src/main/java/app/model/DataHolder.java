/*
 * Mutable record of thirteen public text fields, three counts, two long amounts and a flag,
 * defaulting to empty or zero, copyable via clone.
 */
package app.model;

public final class DataHolder implements Cloneable{
	public String textOne = "";
	public String textTwo = "";
	public String textThree = "";
	public String textFour = "";
	public String textFive = "";
	public String textSix = "";
	public String textSeven = "";
	public String textEight = "";
	public String textNine = "";
	public int countOne = 0;

	public String textTen = "";
	public long amountOne = 0;
	public int countTwo = 0;
	public boolean flagOne = false;
	
	public String textEleven = "";
	public String textTwelve = "";
	public String textThirteen = "";
	public long amountTwo = 0;
	public int countThree = 0;

	@Override
	public DataHolder clone() {
		try {
			// Object.clone copies each field; Strings are immutable, so changing the copy's fields
			// leaves the original unchanged.
			return (DataHolder) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur since the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
