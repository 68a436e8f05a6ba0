package jp.co.branevan.projectorcommand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.branevan.projectorcommand.model.PJDevice;
import stubs.projector.ProjectorStandIn;

/** Discovery, probes, remote-control commands and the password check against the projector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorCommandTest {

    private static final String IP = "127.0.0.1";
    private ProjectorStandIn standIn;

    @BeforeClass
    public static void localSettings() throws IOException {
        ProjectorStandIn.useLocalSettings();
    }

    private void start(String password) throws IOException {
        Properties p = new Properties();
        p.putAll(System.getProperties());
        p.setProperty("pj.standin.password", password);
        standIn = new ProjectorStandIn(p);
        standIn.start();
    }

    private void stop() {
        standIn.stop();
        standIn = null;
    }

    @After
    public void tearDown() {
        if (standIn != null) {
            stop();
        }
    }

    /**
     * Returns the first list given to OnDiscoveryFinished, or null after 15 s with no call. The
     * list is copied so later changes to the listener's argument can't alter what the test checks.
     * The listener is removed so later discoveries don't add to this queue.
     */
    private static List<PJDevice> discover() throws InterruptedException {
        final LinkedBlockingQueue<List<PJDevice>> result = new LinkedBlockingQueue<>();
        DiscoveryListener listener = new DiscoveryListener() {
            @Override
            public void OnDiscoveryFinished(List<PJDevice> list) {
                result.add(new ArrayList<>(list));
            }
        };
        PJDiscovery discovery = PJDiscovery.getInstance();
        discovery.addDiscoveryListener(listener);
        discovery.startDiscovery();
        List<PJDevice> list = result.poll(15, TimeUnit.SECONDS);
        discovery.removeDiscoveryListener(listener);
        return list;
    }

    @Test
    public void discoveryListsTheStandInAndNothingWhenItIsNotRunning() throws Exception {
        start("");
        List<PJDevice> found = discover();
        assertEquals(1, found.size());
        assertEquals("PJ Stand-in", found.get(0).getName());
        assertEquals(IP, found.get(0).getIp());
        assertEquals(0, found.get(0).getType());

        stop();
        assertTrue(discover().isEmpty());
    }

    @Test
    public void addByIpProbesPass() throws Exception {
        start("");
        assertTrue(ProjectorProtocol.getProjectorOEMValue(IP));
        assertEquals(ProjectorProtocol.PJ_RESOLUTION_E.PJ_RESOLUTION_XGA, ProjectorProtocol.getProjectorResolution(IP));
        assertEquals(0, ProjectorProtocol.getProjectorEN2Judge2(IP));
        assertEquals(1, ProjectorProtocol.getProjectorModelValue(IP));
        assertEquals(ProjectorProtocol.PJ_MODEL_E.PJ_MODEL_D1D2, ProjectorProtocol.getProjectorModel(IP));
    }

    @Test
    public void remoteControlSetsReachTheProjectorAndComeBackInGets() throws Exception {
        start("");
        PJRemoteControl remote = new PJRemoteControl(IP, "");
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setPower(0));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setBlack(1));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setFreeze(1));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setMute(1));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setVolume(7));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setInputSource(3));
        assertEquals(PJRemoteControl.SERIAL_ACK, remote.setMenu(0x21));

        HashMap<String, Integer> all = remote.getAllPJCommand();
        assertTrue(remote.isConnectOK());
        assertEquals(0, (int) all.get(PJRemoteControl.POWER));
        assertEquals(1, (int) all.get(PJRemoteControl.BLANK));
        assertEquals(1, (int) all.get(PJRemoteControl.FREEZE));
        assertEquals(1, (int) all.get(PJRemoteControl.MUTE));
        assertEquals(7, (int) all.get(PJRemoteControl.VOLUME));
        assertEquals(3, (int) all.get(PJRemoteControl.INPUT_SOURCE));
        assertEquals(7, remote.getVolume());
    }

    @Test
    public void nakAndNoAnswerAreReported() throws Exception {
        start("");
        PJRemoteControl remote = new PJRemoteControl(IP, "");
        assertEquals(PJRemoteControl.SERIAL_NAK, remote.setVolume(99));
        assertEquals(16, remote.getVolume());

        stop();
        // With nothing listening, each call falls back to its no-answer value: SERIAL_NO_RES, -1,
        // an empty map, false, or 0.
        assertEquals(PJRemoteControl.SERIAL_NO_RES, remote.setPower(1));
        assertEquals(-1, remote.getPower());
        assertTrue(remote.getAllPJCommand().isEmpty());
        assertFalse(remote.isConnectOK());
        assertFalse(ProjectorProtocol.getProjectorOEMValue(IP));
        assertEquals(-1, ProjectorProtocol.getProjectorEN2Judge2(IP));
        assertEquals(0, remote.commandAuthPassword());
    }

    @Test
    public void controlPasswordIsChecked() throws Exception {
        start("secret");
        // With password "secret", a wrong password gives 2 and the right one gives 1. Later, with
        // no control password (an all-zero challenge), the result is 3.
        assertEquals(2, new PJRemoteControl(IP, "wrong").commandAuthPassword());
        assertEquals(1, new PJRemoteControl(IP, "secret").commandAuthPassword());

        stop();
        start("");
        assertEquals(3, new PJRemoteControl(IP, "").commandAuthPassword());
    }

    @Test
    public void authAnswerLostAfterTheChallengeIsNoAnswer() throws Exception {
        // a projector that sends its challenge, reads the digest and command, then closes
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(IP))) {
            // Acts as a projector that sends an 8-byte challenge and reads up to 45 bytes (a
            // 32-character digest plus a 13-byte frame). It then closes the connection without
            // replying, so commandAuthPassword gets no answer and returns null.
            new Thread(() -> {
                try (Socket c = server.accept()) {
                    c.getOutputStream().write("abcdefgh".getBytes("ISO-8859-1"));
                    c.getInputStream().read(new byte[45]);
                } catch (IOException e) {
                }
            }).start();
            assertNull(PJHitachiProjector.getInstance().commandAuthPassword(0x6000, IP, server.getLocalPort(), "secret"));
        }
    }
}
