// Part of the stand-in backend (see Backend): tokens and accounts.
package server;

class Accounts {

	static void register(Backend b) {
	}
}
