package nearby;

/** A place near the workout, as the place search returns it. */
public class NearbyPlace {
    public String name;
}
