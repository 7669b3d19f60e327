// Stand-in for NeoForge's RegisterPayloadHandlersEvent (hands out registrars and keeps them for the host).
package net.neoforged.neoforge.network.event;

import java.util.*;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistrar> registrars = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        PayloadRegistrar r = new PayloadRegistrar();
        registrars.add(r);
        return r;
    }

    public List<PayloadRegistrar> getRegistrars() { return Collections.unmodifiableList(registrars); }
}
