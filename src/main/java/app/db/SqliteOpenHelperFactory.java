package app.db;

import java.io.File;
import java.util.concurrent.Callable;

import nf.n_2;

import o3.h_2;

/**
 * Room-style open-helper factory that wraps each helper from the delegate factory in a
 * ChallengeGroupDao.
 */
public final class SqliteOpenHelperFactory implements h_2.c_2 {

    public final h_2.c_2 delegate;

    public final String path;

    public final File file;

    public final Callable callable;

    public SqliteOpenHelperFactory(String path, File file, Callable callable, h_2.c_2 delegate) {
        n_2.f(delegate, "mDelegate");
        this.path = path;
        this.file = file;
        this.callable = callable;
        this.delegate = delegate;
    }

    @Override
    public h_2 a(h_2.b_2 configuration) {
        n_2.f(configuration, "configuration");
        // The delegate builds its helper from the same configuration first; path, file and
        // callable are passed on unchanged.
        return new ChallengeGroupDao(configuration.a, this.path, this.file, this.callable, configuration.c.a, this.delegate.a(configuration));
    }
}
