package holder;

/**
 * Holder of the Flutter engine; MainActivity only declares a field of this type.
 */
public class EngineHolder {
}
