/*
 * Encrypts byte arrays in 8-byte blocks, 32 rounds each, under a key built from the first 16 key
 * bytes. encrypt packs the data big-endian into ints after a leading length word, enciphers the
 * ints after that word in pairs, and unpacks them all. decrypt reverses these steps and uses the
 * length word to drop the padding.
 */
package unnamed;

/**
 * TEA-style block cipher with a 128-bit key.
 */
public final class XteaCipher {

	private int[] key = new int[4];

	/**
	 * Constructor
	 * 
	 * @param k
	 *            16 byte secret key
	 */
	public XteaCipher(byte[] k) {
		if (k == null)
			throw new RuntimeException("Invalid key: Key was null");
		else if (k.length < 16)
			throw new RuntimeException(
					"Invalid key: Length was less than 16 bytes");
		else {
			int off = 0;
			for (int i = 0; i < 4; i++) {
				// Each key word is read little-endian, unlike the big-endian data packing; bytes
				// after the 16th are ignored.
				this.key[i] = ((int) k[off++] & 0xFF)
						| (((int) k[off++] & 0xFF) << 8)
						| (((int) k[off++] & 0xFF) << 16)
						| (((int) k[off++] & 0xFF) << 24);
			}
		}
	}

	public final byte[] encrypt(byte[] b) {
		// n is the number of blocks rounded up; 5 input bytes give n 1, a 3-int buffer and 12
		// output bytes.
		int n = (b.length / 8) + ((b.length % 8 == 0) ? 0 : 1);
		int[] buffer = new int[ n << 1 ];
		buffer = new int[buffer.length + 1];
		buffer[0] = b.length;
		packBytes(b,buffer,1);

		int[] v = buffer;
		int delta = 0x9e3779b9;
		if (v.length % 2 == 1) {
			for (int i = 1; i < v.length; i += 2) {
				int sum = 0;
				int y = v[i];
				int z = v[i + 1];
				int rounds = 32;
				while (rounds-- > 0) {
					sum += delta;
					y += (((z << 4) + this.key[0]) ^ (z)) +
						(sum ^ (z >>> 5)) + this.key[1];
					z += (((y << 4) + this.key[2]) ^ (y)) +
						(sum ^ (y >>> 5)) +this.key[3];
				}
				v[i] = y;
				v[i + 1] = z;
			}
		}

		n = buffer.length << 2;
		return unpackBytes(buffer,0,n);
	}

	public final byte[] decrypt(byte[] p) {
		if (p.length % 4 != 0) {
			return null;
		}

		// Valid ciphertext has an odd number of ints: the length word plus whole pairs.
		if (((p.length / 4) % 2) != 1) {
			return null;
		}

		int[] buffer = new int[p.length / 4];
		packBytes(p, buffer, 0);

		int[] v = buffer;
		int delta = 0x9e3779b9;
		if (v.length % 2 == 1) {
			for (int i = 1; i < v.length; i += 2) {
				// Starts at delta times 32, wrapping in int, which is the sum reached after the 32
				// encryption rounds; the rounds then run in reverse.
				int sum = delta << 5;
				int y = v[i];
				int z = v[i + 1];
				int rounds = 32;
				while (rounds-- > 0) {
					z -= (((y << 4) + this.key[2]) ^ (y)) + (sum ^ (y >>> 5)) + this.key[3];
					y -= (((z << 4) + this.key[0]) ^ (z)) + (sum ^ (z >>> 5)) + this.key[1];
					sum -= delta;
				}
				v[i] = y;
				v[i + 1] = z;
			}
		}

		// The stored length trims the zero padding of the last block; a length larger than the
		// buffer makes unpackBytes return null.
		int n = v[0];
		return  unpackBytes(buffer,1, n);
	}

	private static void packBytes(byte[] b, int[] doubleInt, int offset) {
		if (offset + (b.length / 4) > doubleInt.length) {
			return;
		}

		int s = 24;
		int di = offset;
		doubleInt[offset] = 0;
		for (int i = 0; i < b.length; i++) {
			doubleInt[di] |= ((int) b[i] & 0xFF) << s;
			if (s == 0) {
				s = 24;
				di++;
				if (di < doubleInt.length) {
					doubleInt[di] = 0;
				}
			} else {
				s -= 8;
			}
		}
	}

	private static byte[] unpackBytes(int[] b, int offset, int length) {
		if (length > (((b.length - offset) << 2))) {
			return null;
		}

		byte[] byteArray = new byte[length];
		int di = offset;
		int d = 0;
		for (int i = 0; i < byteArray.length; i++) {
			byteArray[i] = (byte) (b[di] >> (24 - (d * 8)));
			d++;
			if (d == 4) {
				d = 0;
				di++;
			}
		}
		return byteArray;
	}
}
