package com.galvarex;

import static org.junit.Assert.assertArrayEquals;

import com.galvarex.eatmy.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * A data file is copied from the assets to external storage when its copy is not current,
 * and to internal storage when the external copy fails.
 */
public class InstallFileTest extends GameTestCase {

	@Test
	public void installCopiesTheAssetAndLeavesASameSizeCopyAlone() throws Exception {
		MainActivity activity = launch();
		String name = "moregames_offline.html";
		byte[] asset = activity.getAssets().open(name).readAllBytes();
		File copy = new File(activity.getExternalFilesDir(null), name);

		activity.installFile(name);
		assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

		byte[] sameSize = new byte[asset.length];
		Arrays.fill(sameSize, (byte) 'x');
		Files.write(copy.toPath(), sameSize);
		activity.installFile(name);
		assertArrayEquals(sameSize, Files.readAllBytes(copy.toPath()));

		Files.write(copy.toPath(), "short".getBytes());
		activity.installFile(name);
		assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

		// Where the external copy can't be written, the file goes to internal storage.
		copy.delete();
		copy.mkdir();
		activity.installFile(name);
		assertArrayEquals(asset, Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
	}
}
