package compute;

/**
 * State of the local compute ability; the SDK keeps it shut (see V2XConfig.setLocalCompute).
 */
public class LocalComputeConfig {
    public static int status = 0;
}
