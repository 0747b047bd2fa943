/*
 * Glide model loader that returns the model object itself as the loaded data, with no I/O.
 * getResourceFetcher wraps each model in a ValueFetcher, whose loadData casts it to Result (valid
 * because Source extends Result) and whose cache id is the value's toString.
 */
package app.ads.config;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

public class ObjectLoader<Result, Source extends Result> implements ModelLoader<Source, Result> {

    public static class ValueFetcher<Source, Result> implements DataFetcher<Result> {

        public final Source value;

        public ValueFetcher(Source value) {
            this.value = value;
        }

        @Override
        public Result loadData(Priority priority) throws Exception {
            return (Result)this.value;
        }

        @Override
        public void cancel() {
            // Do nothing
        }

        @Override
        public void cleanup() {
            // Do nothing
        }

        @Override
        public String getId() {
            // Glide keys cached results by this id, so two values with equal toString share one
            // cache entry.
            return value.toString();
        }
    }

    @Override
    public DataFetcher<Result> getResourceFetcher(final Source value, final int width, final int height) {
        return new ValueFetcher<Source, Result>(value);
    }
}
