package androidx.databinding;

/**
 * The app's entry into data binding: DataBindingUtil asks this mapper, which registers the app's
 * own com.valledor.config660.DataBinderMapperImpl and, through it, the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.valledor.config660.DataBinderMapperImpl());
    }
}
