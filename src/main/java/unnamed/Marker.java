package unnamed;

/** Tag type of EmptyMarker. */
public interface Marker {
}
