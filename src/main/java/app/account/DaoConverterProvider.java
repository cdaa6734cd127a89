package app.account;

/**
 * Key under which ChocoMemberDatabase_Impl lists the type converters of DaoConverterProviderImpl.
 */
public interface DaoConverterProvider {
}
