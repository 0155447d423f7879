package com.rennolix.efw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ChoiceItem;
import unnamed.SoundCache;

public class SoundTest {
    @Test
    public void theSoundOptionSwitchesSoundAndTheOptionsShowItsState() throws Exception {
        Game.boot(Game.JAD);
        Game.run("CHANGESCREENTO", "options");
        Game.waitForScreen("options");
        ChoiceItem sound = (ChoiceItem) Game.widget("options", "sound");
        assertEquals(0, sound.getIndex());
        Game.choose("sound");
        assertFalse(SoundCache.getInstance().isSoundOn());
        Game.choose("testsound");
        Game.choose("volume");
        Game.run("SETSOUND", "true");
        assertTrue(SoundCache.getInstance().isSoundOn());
        Game.run("CHANGESCREENTO", "options");
        assertEquals(0, sound.getIndex());
        Game.run("SETSOUND", "false");
        assertFalse(SoundCache.getInstance().isSoundOn());
    }
}
