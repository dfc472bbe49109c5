// Plain stand-in for DataFixerUpper's App: marks a value of type A boxed in the type constructor F.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
