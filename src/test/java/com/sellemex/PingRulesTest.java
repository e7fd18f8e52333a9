package com.sellemex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellemex.utils.PingHelper;
import com.sellemex.utils.StringUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login check passes the game ping only within the loss and delay limits (20%, 150/200 ms by default). */
@RunWith(RobolectricTestRunner.class)
public class PingRulesTest {

    @Test
    public void lossAndDelaysOfThePingOutputAreHeldAgainstTheLimits() {
        String lossy = "PING 10.0.0.9 (10.0.0.9)\n4 packets transmitted, 2 received, 50% packet loss, time 3004ms"
                + "rtt min/avg/max/mdev = 20.100/30.200/180.300/1.000 ms";
        int loss = StringUtils2.parsePacketLoss(lossy);
        double[] rtt = StringUtils2.parseRttStats(lossy);
        assertEquals(50, loss);
        assertArrayEquals(new double[] {20.1, 30.2, 180.3}, rtt, 0.001);
        assertFalse(PingHelper.isWithinThreshold(null, loss, rtt[1], rtt[2]));
        assertTrue(PingHelper.isWithinThreshold(null, 20, 150, 200));
        assertFalse(PingHelper.isWithinThreshold(null, 0, 150, 200.5));
    }

    @Test
    public void aTruncatedRttLineGivesNoDelays() {
        assertArrayEquals(new double[] {0, 0, 0}, StringUtils2.parseRttStats("rtt min/avg/max/mdev = 20.100/30"), 0.001);
    }
}
