/*
 * Checks that four of DataHolder's text fields start as the empty string, not null, right after
 * construction.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataHolderTest {

    @Test
    public void textFieldsStartEmptyNotNull() {
        DataHolder holder = new DataHolder();
        for (String text : new String[] {holder.textOne, holder.textFive, holder.textTen, holder.textThirteen}) {
            assertEquals("", text);
        }
    }
}
