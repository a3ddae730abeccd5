package com.quabelia.blackjack.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The chat's word list: valid text before any list is loaded, and the default list read from the
 * app's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class TextValidatorTest {

	@Test
	public void textIsValidUntilTheDefaultListFromTheAppsFilesSaysOtherwise() throws Exception {
		// No list has been loaded yet, so the word passes.
		assertTrue(TextValidator.isStringValid("oh darn"));
		File words = new File(RuntimeEnvironment.getApplication().getFilesDir(), "badwords.xml");
		// Written before loadDefaultFile, which reads badwords.xml from the app's files directory.
		Files.write(words.toPath(), "<validation><badwords><word>darn</word></badwords></validation>".getBytes(StandardCharsets.UTF_8));
		TextValidator.loadDefaultFile();
		assertFalse(TextValidator.isStringValid("oh darn"));
	}
}
