/*
 * Declares Main, which adds nothing and inherits all its behaviour from MMFRuntime.
 */
package com.evdafen.attack;

import Runtime.MMFRuntime;

public class Main extends MMFRuntime {
}
