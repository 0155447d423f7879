/*
 * Counts clip starts through TestMixerProvider.starts to check that sounds play only while sound
 * is on. The test sound starts once with sound on, nothing more starts after the sound option
 * turns sound off, and SETSOUND true turns it back on. A round then starts its music, which is the
 * second start. The sound choice shows 0 for on and 1 for off once options is shown again.
 */
package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sound.TestMixerProvider;
import unnamed.ChoiceItem;
import unnamed.SoundCache;

public class SoundTest {
    @Test
    public void soundsPlayOnlyWhileSoundIsOnAndTheGamesMusicStartsOnce() throws Exception {
        Game.boot(Game.JAD);
        Game.run("CHANGESCREENTO", "options");
        Game.waitForScreen("options");
        ChoiceItem sound = (ChoiceItem) Game.widget("options", "sound");
        assertEquals(0, sound.getIndex());
        Game.choose("testsound");
        assertEquals("/res/click.wav", SoundCache.getInstance().getCurrentSound());
        assertEquals(1, TestMixerProvider.starts);

        Game.choose("sound");
        assertFalse(SoundCache.getInstance().isSoundOn());
        Game.choose("testsound");
        Game.choose("volume");
        assertEquals(1, TestMixerProvider.starts);
        Game.run("CHANGESCREENTO", "options");
        assertEquals(1, sound.getIndex());

        Game.run("SETSOUND", "true");
        assertTrue(SoundCache.getInstance().isSoundOn());
        Game.run("CHANGESCREENTO", "options");
        assertEquals(0, sound.getIndex());

        Game.run("START", null);
        Game.waitForRound();
        Thread.sleep(500);
        assertEquals("/res/space.wav", SoundCache.getInstance().getCurrentSound());
        assertEquals(2, TestMixerProvider.starts);
    }
}
