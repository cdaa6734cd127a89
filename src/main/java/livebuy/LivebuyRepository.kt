package livebuy

/**
 * What RepoModule binds `EcLivebuyRepository` as. Nothing in the tree calls a member of it, so it
 * declares none.
 */
interface LivebuyRepository
