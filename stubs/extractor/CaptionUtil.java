// Stand-in: only the members this project calls.
package extractor;

import util.ByteReader;

/** Writes CEA-608/708 caption data (ATSC "GA94") found in SEI messages or user data. */
public class CaptionUtil {
    public static void consume(long timeUs, ByteReader buffer, TrackOutput[] outputs) {
        while (buffer.bytesLeft() > 1) {
            int type = readSize(buffer), size = readSize(buffer), next = buffer.position + size;
            if (size > buffer.bytesLeft()) {
                return;
            }
            // user_data_registered_itu_t_t35, country USA (181), provider ATSC (49)
            if (type == 4 && size >= 8 && buffer.readUnsignedByte() == 181 && buffer.readUnsignedShort() == 49) {
                // Only ATSC payloads (provider 49) reach here in this stub; ExoPlayer also accepts
                // the DirecTV provider code 47, which carries no GA94 identifier.
                consumeUserData(timeUs, buffer, outputs);
            }
            buffer.setPosition(next);
        }
    }

    public static void consumeUserData(long timeUs, ByteReader buffer, TrackOutput[] outputs) {
        if (buffer.bytesLeft() < 7 || buffer.readInt() != 0x47413934 || buffer.readUnsignedByte() != 3) {
            return;
        }
        // This stub ignores the process_cc_data flag (0x40); ExoPlayer drops the caption data when
        // that flag is clear.
        int length = (buffer.readUnsignedByte() & 0x1F) * 3;
        buffer.skipBytes(1);
        if (length > buffer.bytesLeft()) {
            return;
        }
        byte[] data = new byte[length];
        buffer.readBytes(data, 0, length);
        for (TrackOutput output : outputs) {
            output.sample(timeUs, 1, data.clone());
        }
    }

    private static int readSize(ByteReader buffer) {
        int value = 0, b;
        do {
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 255 && buffer.bytesLeft() > 0);
        return value;
    }
}
