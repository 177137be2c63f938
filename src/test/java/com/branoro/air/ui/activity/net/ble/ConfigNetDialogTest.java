/*
 * Unit tests of two static rules in ConfigNetDialog: rowStates spreads SDK steps over the dialog's
 * rows and marks each row waiting, in progress or done, and isPasswordError picks out the codes
 * that ask for the password again.
 */
package com.branoro.air.ui.activity.net.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the Bluetooth set-up's dialog rests on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigNetDialogTest {
    private static final int WAITING = 0, IN_PROGRESS = 1, DONE = 3;

    @Test
    public void theSdkStepsAreSharedOutOverTheRowsAndAllAreDoneAtTheEnd() {
        // 8 steps over 3 rows: 1-2, 3-5, 6-8
        assertArrayEquals(new int[]{IN_PROGRESS, WAITING, WAITING}, ConfigNetDialog.rowStates(3, 8, 1));
        // Step 3 of 8 is the first step of the second row, so the first row is done and the second
        // is in progress.
        assertArrayEquals(new int[]{DONE, IN_PROGRESS, WAITING}, ConfigNetDialog.rowStates(3, 8, 3));
        assertArrayEquals(new int[]{DONE, DONE, IN_PROGRESS}, ConfigNetDialog.rowStates(3, 8, 6));
        // ConfigManger's own completion step (7 of "8") and the SDK's last step
        assertArrayEquals(new int[]{DONE, DONE, DONE}, ConfigNetDialog.rowStates(3, 7, 8));
        // A current step at or past the total marks every row done, even when, as with 7 and 8
        // above, the total passed is smaller than the step.
        assertArrayEquals(new int[]{DONE, DONE, DONE}, ConfigNetDialog.rowStates(3, 8, 8));
    }

    @Test
    public void onlyTheWrongPasswordCodesAskForThePasswordAgain() {
        assertTrue(ConfigNetDialog.isPasswordError(12802));
        assertTrue(ConfigNetDialog.isPasswordError(14850));
        assertTrue(ConfigNetDialog.isPasswordError(13059));
        assertFalse(ConfigNetDialog.isPasswordError(4014));
        assertFalse(ConfigNetDialog.isPasswordError(-1));
    }
}
