package main;

/**
 * The field is static, so every screen shares one value.
 */
public class StageInfo {
    // the stage (1..12) whose scene SceneManager started last
    public static int stage;
}
