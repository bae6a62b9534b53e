package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name. It only registers the app's mapper; the app's
 * mapper brings in the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cz.bellara.jay.DataBinderMapperImpl());
  }
}
