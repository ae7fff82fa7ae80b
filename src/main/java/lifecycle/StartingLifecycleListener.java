package lifecycle;

public class StartingLifecycleListener implements LifecycleHost {
    @Override
    public void addListener(final LifecycleListener listener) {
        listener.onStart();
    }
    
    @Override
    public void removeListener(final LifecycleListener listener) {
    }
}
