/*
 * Robolectric tests of the local frame format. A list-request frame built by CommandClient in
 * local mode is checked byte by byte and then decoded by PacketCodec. With an AES key set, the
 * frame's header is encrypted while its blocks stay plain. A scene-list reply built by
 * PacketCodec.build is decoded and parsed into DataCache.scenes. CommandClient.aesKey and
 * DataCache.scenes are static and shared, so clear() resets both after each test; otherwise one
 * test's key would encrypt the next test's frame.
 */
package com.solmeno.shcp.libs.protocol;

import android.app.Application;

import com.solmeno.shcp.libs.cache.DataCache;
import com.solmeno.shcp.libs.cache.PacketParser;
import com.solmeno.shcp.libs.config.Config;
import com.solmeno.shcp.libs.crypto.Crypto;
import com.solmeno.shcp.libs.model.DataBlock;
import com.solmeno.shcp.libs.model.Frame;
import com.solmeno.shcp.libs.model.Scene;
import com.solmeno.shcp.libs.util.HexUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The local frame layout, its header encryption and the scene list payload the smart jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PacketCodecTest {

    /**
     * The nine fixed bytes each frame carries right after its length: offsets 3 to 11 of a plain
     * frame, and 2 to 10 of a decrypted header.
     */
    static final byte[] MAGIC = {0x64, 0x6f, 0x6f, 0x79, 0x61, 0x73, 0x68, 0x63, 0x70};

    @After
    public void clear() {
        CommandClient.aesKey = null;
        DataCache.scenes.clear();
    }

    /**
     * Reads a little-endian unsigned 16-bit value: bytes {0x05, 0x00} give 5, and {0x00, 0x01}
     * give 256.
     */
    static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    @Test
    public void listRequestFrameLayoutAndDecode() {
        byte[] frame = new CommandClient(Config.modeLocal, new PacketCodec()).sendCommand(9);

        // Plain layout as checked here: '#' at 0, the length at 1–2, magic at 3–11, version at 12,
        // type and command at 13–14. Bytes 15–16 are not checked. The payload length is at 17–18,
        // blocks start at 19, and '#' comes last.
        assertEquals('#', frame[0]);
        assertEquals(frame.length - 3, u16(frame, 1)); // length field = payload + 17
        assertArrayEquals(MAGIC, Arrays.copyOfRange(frame, 3, 12));
        assertEquals(1, frame[12]);
        assertEquals(3, frame[13]);
        assertEquals(7, frame[14]);
        assertEquals(5, u16(frame, 17)); // one block: tag 15, length 1, value 9
        assertEquals(15, u16(frame, 19));
        assertEquals(1, u16(frame, 21));
        assertEquals(9, frame[23]);
        // With the 5-byte payload the frame is 25 bytes: 19 of header, 5 of block and the closing
        // '#'. So the length field holds 22, which is 5 + 17.
        assertEquals('#', frame[frame.length - 1]);

        // Decoding the same frame gives back its type, command and tag 15's value, so build and
        // decode agree on the layout.
        Frame decoded = new PacketCodec().decode(frame);
        assertEquals(3, decoded.getType());
        assertEquals(7, decoded.getCommand());
        assertArrayEquals(new byte[]{9}, PacketParser.findAttribute(decoded, 15));
    }

    @Test
    public void headerIsAes128EncryptedUnderA16CharacterKey() {
        // FIPS-197 C.1: AES-128 of 00112233..ff under 00010203..0f
        assertEquals("69c4e0d86a7b0430d8cdb78070b4c55a", HexUtil.bytesToHex(Crypto.encrypt(
                HexUtil.hexToBytes("000102030405060708090a0b0c0d0e0f"),
                HexUtil.hexToBytes("00112233445566778899aabbccddeeff"))));

        // A 16-character key gives, through getBytes, the 16 bytes AES-128 needs.
        CommandClient.aesKey = "0123456789abcdef";
        byte[] frame = new CommandClient(Config.modeLocal, new PacketCodec()).sendCommand(2);
        // Bytes 1 to 16, one AES block, are decrypted with the same key. Inside it every field
        // sits one byte earlier than in a plain frame: length at 0, magic at 2, type at 12,
        // command at 13.
        byte[] header = Crypto.decrypt(CommandClient.aesKey.getBytes(), Arrays.copyOfRange(frame, 1, 17));

        assertEquals(frame.length - 3, u16(header, 0));
        assertArrayEquals(MAGIC, Arrays.copyOfRange(header, 2, 11));
        assertEquals(3, header[12]);
        assertEquals(7, header[13]);
        assertEquals(15, u16(frame, 19)); // blocks stay plain
        // Only bytes 1 to 16 are encrypted, so the block keeps its plain offsets, with its value 2
        // at 23.
        assertEquals(2, frame[23]);
    }

    @Test
    public void sceneListNamesEachSceneThenLabelsIt() throws Exception {
        ArrayList<DataBlock> blocks = new ArrayList<>();
        // The list code 5 comes first under tag 15, followed by pairs of tag 2 (scene name) and
        // tag 1 (label), in the order the parser pairs them.
        blocks.add(block(15, new byte[]{5}));
        blocks.add(block(2, "scene01".getBytes()));
        // The spaces around this label are expected to be trimmed, as the getKey assertion below
        // shows.
        blocks.add(block(1, " 回家模式 ".getBytes("UTF-8")));
        blocks.add(block(2, "scene04".getBytes()));
        blocks.add(block(1, "窗帘全开".getBytes("UTF-8")));
        // Built as type 3, command 8, the list reply layout.
        byte[] reply = new PacketCodec().build(3, 8, blocks);

        Frame frame = new PacketCodec().decode(reply);
        // parseByType returns the list code it handled, 5 here, and fills DataCache.scenes as it
        // goes.
        assertEquals(5, PacketParser.parseByType(null, frame, PacketParser.findAttribute(frame, 15)[0]));

        // Two name/label pairs give two scenes: the name is read back through getName and the
        // label through getKey.
        assertEquals(2, DataCache.scenes.size());
        Scene first = DataCache.scenes.get(0);
        assertEquals("scene01", first.getName());
        assertEquals("回家模式", first.getKey());
        assertEquals("窗帘全开", DataCache.scenes.get(1).getKey());
    }

    static DataBlock block(int tag, byte[] data) {
        DataBlock block = new DataBlock();
        block.setTag(tag);
        block.setData(data);
        return block;
    }
}
